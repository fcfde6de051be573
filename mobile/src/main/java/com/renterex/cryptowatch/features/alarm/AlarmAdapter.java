/*
 * Shows a list of price alarms as RecyclerView rows, one per alarm, with coin, exchange, trigger
 * text, trend image and an on/off switch. setAlarms diffs the current list against the replacement
 * so only changed rows are animated. onBindViewHolder fills a holder from one alarm and records
 * that alarm in it. The holder's click and switch listeners turn user actions into AlarmEvent
 * objects for the single listener given to setListener. Events that occur before a listener is
 * set, or before the holder is bound, are dropped.
 */
package com.renterex.cryptowatch.features.alarm;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.shared.GlideApp;
import com.renterex.cryptowatch.shared.GlideRequestManager;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.model.PriceAlarm;
import com.renterex.cryptowatch.shared.util.UiExtensionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {
   /**
    * Never null: starts as an empty list in the constructor and is only ever replaced whole by
    * setAlarms; getItemCount and onBindViewHolder read it.
    */
   private List<PriceAlarm> alarms;
   /**
    * Null until setListener is called; both holder handlers check for null, so earlier clicks or
    * toggles are ignored.
    */
   private AlarmAdapter.OnAlarmActionListener listener;

   public final void setAlarms(@NotNull final List<PriceAlarm> alarms) {
      Intrinsics.checkParameterIsNotNull(alarms, "alarms");
      // Compare the current list with the new one to dispatch fine-grained updates
      DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff((DiffUtil.Callback)(new DiffUtil.Callback() {
         @Override
         public boolean areItemsTheSame(int oldPosition, int newPosition) {
            // Rows count as the same alarm when their ids compare equal, which lets DiffUtil turn
            // a reorder into moves rather than remove plus insert.
            return AlarmAdapter.this.alarms.get(oldPosition).getId() == alarms.get(newPosition).getId();
         }

         @Override
         public int getOldListSize() {
            return AlarmAdapter.this.alarms.size();
         }

         @Override
         public int getNewListSize() {
            return alarms.size();
         }

         @Override
         public boolean areContentsTheSame(int oldPosition, int newPosition) {
            // Intrinsics.areEqual is a null-safe equals; when ids match but contents differ,
            // DiffUtil reports a change and that row is rebound.
            return Intrinsics.areEqual(AlarmAdapter.this.alarms.get(oldPosition), alarms.get(newPosition));
         }
      }));
      // The swap must come after calculateDiff, whose callback reads the old list through this
      // field, and before dispatch, because dispatched notifications make RecyclerView query
      // getItemCount and bind rows against the new list. For example, old [A, B] and new [B]
      // yields a single removal at position 0.
      this.alarms = alarms;
      diffResult.dispatchUpdatesTo((RecyclerView.Adapter)this);
   }

   /**
    * Replaces any earlier listener; handlers read the field at event time, so setting it after
    * rows exist still works.
    */
   public final void setListener(@NotNull AlarmAdapter.OnAlarmActionListener listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.listener = listener;
   }

   @NotNull
   @Override
   public AlarmAdapter.AlarmViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // attachToRoot is false because RecyclerView attaches the row view itself.
      return new AlarmAdapter.AlarmViewHolder(UiExtensionsKt.inflateView(parent, R.layout.price_alarm_row, false));
   }

   @Override
   public int getItemCount() {
      return this.alarms.size();
   }

   @Override
   public void onBindViewHolder(@NotNull AlarmAdapter.AlarmViewHolder holder, int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      PriceAlarm alarm = this.alarms.get(position);
      // The holder must know its alarm before any listener fires, so the click and switch handlers
      // report the alarm now shown in this row.
      holder.setAlarm(alarm);
      TextView textView = holder.getCoinName();
      Intrinsics.checkExpressionValueIsNotNull((Object)textView, "holder.coinName");
      textView.setText((CharSequence)alarm.getCoin().getName());
      GlideRequestManager requests = GlideApp.with((View)holder.getCoinImage());
      Intrinsics.checkExpressionValueIsNotNull(requests, "GlideApp.with(holder.coinImage)");
      SelectableCoin coin = alarm.getCoin();
      ImageView coinImage = holder.getCoinImage();
      Intrinsics.checkExpressionValueIsNotNull(coinImage, "holder.coinImage");
      Context context = coinImage.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "holder.coinImage.context");
      // The Glide request is tied to the image view, and the coin icon is loaded into that same
      // view.
      UiExtensionsKt.loadCoinIcon(requests, coin, context).into(holder.getCoinImage());
      holder.getExchangeImage().setImageResource(alarm.getExchange().getIcon());
      textView = holder.getExchangeName();
      Intrinsics.checkExpressionValueIsNotNull((Object)textView, "holder.exchangeName");
      // The exchange's name() string is shown as-is, unformatted.
      textView.setText((CharSequence)alarm.getExchange().name());
      textView = holder.getAlarmTypeText();
      Intrinsics.checkExpressionValueIsNotNull((Object)textView, "holder.alarmTypeText");
      // The trigger builds the row's description from the target price and currency, and its
      // trendImage supplies the matching arrow drawable.
      textView.setText((CharSequence)alarm.getTrigger().prettyPrint(alarm.getTargetPrice(), alarm.getCurrency()));
      holder.getTrendImage().setImageResource(alarm.getTrigger().trendImage());
      Switch enabledSwitch = holder.getEnabledSwitch();
      Intrinsics.checkExpressionValueIsNotNull((Object)enabledSwitch, "holder.enabledSwitch");
      enabledSwitch.setChecked(alarm.getEnabled());
      // The state icon mirrors the same enabled flag as the switch: on drawable when enabled, off
      // drawable otherwise.
      holder.getEnabledIcon().setImageResource(alarm.getEnabled()?R.drawable.ic_alarm_on_black_24dp:R.drawable.ic_alarm_off_black_24dp);
   }

   /**
    * With an empty starting list, getItemCount returns 0 before the first setAlarms, and that
    * first diff is all insertions.
    */
   public AlarmAdapter() {
      this.alarms = CollectionsKt.emptyList();
   }

   /**
    * Looks up each row's child views once, in the constructor, and keeps the alarm last bound to
    * this row so the listeners can report it.
    */
   public final class AlarmViewHolder extends RecyclerView.ViewHolder {
      private final TextView coinName;
      private final TextView exchangeName;
      private final TextView alarmTypeText;
      private final ImageView coinImage;
      private final ImageView exchangeImage;
      private final ImageView trendImage;
      private final ImageView alarmStateIcon;
      private final Switch enabledSwitch;
      /**
       * Null until the first bind, which is why both handlers skip the event when it is missing.
       */
      private PriceAlarm alarm;

      public final TextView getCoinName() {
         return this.coinName;
      }

      public final TextView getExchangeName() {
         return this.exchangeName;
      }

      public final TextView getAlarmTypeText() {
         return this.alarmTypeText;
      }

      public final ImageView getCoinImage() {
         return this.coinImage;
      }

      public final ImageView getExchangeImage() {
         return this.exchangeImage;
      }

      public final ImageView getTrendImage() {
         return this.trendImage;
      }

      public final ImageView getEnabledIcon() {
         return this.alarmStateIcon;
      }

      public final Switch getEnabledSwitch() {
         return this.enabledSwitch;
      }

      public final void setAlarm(@Nullable PriceAlarm alarm) {
         this.alarm = alarm;
      }

      @Nullable
      public final PriceAlarm getAlarm() {
         return this.alarm;
      }

      public AlarmViewHolder(@NotNull View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
         this.coinName = (TextView)itemView.findViewById(R.id.text_coin_name);
         this.exchangeName = (TextView)itemView.findViewById(R.id.text_exchange);
         this.alarmTypeText = (TextView)itemView.findViewById(R.id.text_alarm_type);
         this.coinImage = (ImageView)itemView.findViewById(R.id.image_coin);
         this.exchangeImage = (ImageView)itemView.findViewById(R.id.image_exchange);
         this.trendImage = (ImageView)itemView.findViewById(R.id.image_trend);
         this.alarmStateIcon = (ImageView)itemView.findViewById(R.id.image_enabled);
         this.enabledSwitch = (Switch)itemView.findViewById(R.id.switch_enabled);
         // A tap anywhere on the row sends a BodyClickEvent carrying the bound alarm.
         itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PriceAlarm alarm = AlarmViewHolder.this.getAlarm();
               if(alarm != null) {
                  AlarmAdapter.OnAlarmActionListener actionListener = AlarmAdapter.this.listener;
                  if(actionListener != null) {
                     actionListener.onAlarmAction((AlarmEvent)(new AlarmEvent.BodyClickEvent(alarm)));
                  }
               }

            }
         }));
         // Sends a ToggleSwitchEvent with the bound alarm and the switch's new checked state.
         this.enabledSwitch.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
               PriceAlarm alarm = AlarmAdapter.AlarmViewHolder.this.getAlarm();
               if(alarm != null) {
                  AlarmAdapter.OnAlarmActionListener actionListener = AlarmAdapter.this.listener;
                  if(actionListener != null) {
                     actionListener.onAlarmAction((AlarmEvent)(new AlarmEvent.ToggleSwitchEvent(alarm, isChecked)));
                  }
               }

            }
         }));
      }
   }

   /**
    * Single callback for all row actions; the AlarmEvent subtype tells body clicks from switch
    * toggles.
    */
   public interface OnAlarmActionListener {
      void onAlarmAction(@NotNull AlarmEvent item);
   }
}
