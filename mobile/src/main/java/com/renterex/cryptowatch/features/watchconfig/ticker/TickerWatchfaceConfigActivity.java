package com.renterex.cryptowatch.features.watchconfig.ticker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.R;

import java.util.HashMap;

/**
 * Configuration screen for the ticker watch face. It shows its layout and the toolbar from it.
 */
public final class TickerWatchfaceConfigActivity extends AppCompatActivity {
   public static final TickerWatchfaceConfigActivity.Companion Companion = new TickerWatchfaceConfigActivity.Companion(null);
   private HashMap viewCache;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_ticker_watchface_config);
      this.setSupportActionBar((Toolbar)this.findCachedView(com.renterex.cryptowatch.R.id.toolbar));
   }

   /**
    * Looks views up once per id and reuses them. The map is created on first use. A null lookup
    * result is stored but reads back as a miss, so findViewById runs again next time.
    */
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cachedView = (View)this.viewCache.get(id);
      View view = cachedView;
      if(cachedView == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   // Static form of Companion.start, as @JvmStatic gives it, for Kotlin callers
   public static void start(Context context) {
      Companion.start(context);
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Starts the screen with a plain intent that carries no extras.
       */
      public final void start(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         context.startActivity(new Intent(context, TickerWatchfaceConfigActivity.class));
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
