/*
 * Turns a broadcast carrying a complication id into an update request for the ticker complication
 * provider. Companion.getUpdateIntent builds a PendingIntent that puts the id in an int extra and
 * targets this receiver. When that intent fires, onReceive reads the id back and asks
 * ProviderUpdateRequester to refresh that one complication of TickerComplicationService. The extra
 * key lives in a static field, set in the static initializer, that both sides read.
 */
package com.renterex.cryptowatch.feature.complication.ticker;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.wearable.complications.ProviderUpdateRequester;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

import com.renterex.cryptowatch.feature.complication.TickerComplicationService;

public final class RequestComplicationUpdateBroadcastReceiver
  extends BroadcastReceiver
{
  public static final Companion Companion;
  private static String complicationIdExtra;
  
  static
  {
    Companion localCompanion = new Companion(null);
    Companion = localCompanion;
    complicationIdExtra = "COMPLICATION_ID_EXTRA";
  }
  
  // Static form of Companion.getUpdateIntent, as @JvmStatic gives it, for Kotlin callers
  public static PendingIntent getUpdateIntent(Context context, int complicationId)
  {
    return Companion.getUpdateIntent(context, complicationId);
  }
  
  public static final String getComplicationIdExtra()
  {
    return complicationIdExtra;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    Intrinsics.checkParameterIsNotNull(paramContext, "context");
    Intrinsics.checkParameterIsNotNull(paramIntent, "intent");
    // A missing extra yields the default -1, which is treated as "no id" and only logged, so a
    // complication id of -1 could never be refreshed through this path.
    int i = paramIntent.getIntExtra(complicationIdExtra, -1);
    if (i == -1)
    {
      Timber.w("Requested unknown complication update, -1", new Object[0]);
      return;
    }
    // The component must name TickerComplicationService, because requestUpdate only refreshes
    // complications served by the given provider.
    ProviderUpdateRequester localRequester = new ProviderUpdateRequester(paramContext, new ComponentName(paramContext, TickerComplicationService.class));
    localRequester.requestUpdate(i);
    Timber.d("Requested update for complication " + i, new Object[0]);
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
    
    public final String getComplicationIdExtra()
    {
      return RequestComplicationUpdateBroadcastReceiver.getComplicationIdExtra();
    }
    
    public final PendingIntent getUpdateIntent(Context paramContext, int paramInt)
    {
      Intrinsics.checkParameterIsNotNull(paramContext, "context");
      Intent localIntent = new Intent(paramContext, RequestComplicationUpdateBroadcastReceiver.class);
      localIntent.putExtra(getComplicationIdExtra(), paramInt);
      // The complication id doubles as the request code, so each complication gets its own
      // PendingIntent; id 7 gives request code 7 and extra 7. 134217728 is FLAG_UPDATE_CURRENT, so
      // reusing an existing one replaces its extras.
      PendingIntent localPendingIntent = PendingIntent.getBroadcast(paramContext, paramInt, localIntent, 134217728);
      Intrinsics.checkExpressionValueIsNotNull(localPendingIntent, "PendingIntent.getBroadca…tent.FLAG_UPDATE_CURRENT)");
      return localPendingIntent;
    }
  }
}
