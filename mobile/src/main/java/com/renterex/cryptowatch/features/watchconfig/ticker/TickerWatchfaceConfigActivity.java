/*
 * Binds the watch face config screen to its view model in both directions. onCreate resolves the
 * view model through Koin, attaches adapters to three spinners and a horizontal colour list, then
 * observes the view model's LiveData to fill adapters and move selections, while spinner and
 * colour picks are written back to the view model. When a new exchange list lacks the selected
 * exchange, the first entry is selected instead. The send button asks the view model to transmit,
 * and the result comes back as a toast. Views are fetched through findCachedView, which memoises
 * lookups by id.
 */
package com.renterex.cryptowatch.features.watchconfig.ticker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import org.koin.android.architecture.ext.LifecycleOwnerExtKt;
import org.koin.dsl.context.ParameterHolderKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.features.watchconfig.CoinSpinnerAdapter;
import com.renterex.cryptowatch.features.watchconfig.ColorPickerAdapter;
import com.renterex.cryptowatch.features.watchconfig.CurrencySpinnerAdapter;
import com.renterex.cryptowatch.features.watchconfig.ExchangeSpinnerAdapter;
import com.renterex.cryptowatch.shared.data.exchange.Exchange;

import java.util.HashMap;

/**
 * Configuration screen for the ticker watch face: coin, currency, exchange and colour, shown from
 * and handed to TickerWatchfaceConfigViewModel, which sends them to the watch.
 */
public final class TickerWatchfaceConfigActivity extends AppCompatActivity {
   /**
    * Single shared instance; the static start method delegates to it.
    */
   public static final TickerWatchfaceConfigActivity.Companion Companion = new TickerWatchfaceConfigActivity.Companion(null);
   /**
    * Id-to-View map filled by findCachedView; stays null until the first lookup.
    */
   private HashMap viewCache;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_ticker_watchface_config);
      this.setSupportActionBar((Toolbar)this.findCachedView(com.renterex.cryptowatch.R.id.toolbar));
      // Koin's viewModelByClass is called with no parameters, and getValue() obtains the instance
      // here, so every observer below shares it.
      final TickerWatchfaceConfigViewModel viewModel = (TickerWatchfaceConfigViewModel)LifecycleOwnerExtKt.viewModelByClass(this, false,
              Reflection.getOrCreateKotlinClass(TickerWatchfaceConfigViewModel.class), null, null, ParameterHolderKt.emptyParameters()).getValue();
      final CoinSpinnerAdapter coins = new CoinSpinnerAdapter(this);
      final CurrencySpinnerAdapter currencies = new CurrencySpinnerAdapter();
      final ExchangeSpinnerAdapter exchanges = new ExchangeSpinnerAdapter();
      final ColorPickerAdapter colors = new ColorPickerAdapter();
      final Spinner coinSpinner = (Spinner)this.findCachedView(R.id.spinner_coin);
      final Spinner currencySpinner = (Spinner)this.findCachedView(R.id.spinner_currency);
      final Spinner exchangeSpinner = (Spinner)this.findCachedView(R.id.spinner_exchange);
      RecyclerView colorList = (RecyclerView)this.findCachedView(R.id.recycler_colors);
      coinSpinner.setAdapter(coins);
      currencySpinner.setAdapter(currencies);
      exchangeSpinner.setAdapter(exchanges);
      colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
      colorList.setAdapter(colors);

      // The selected coin can be emitted before the coin list arrives, when indexOfCoin finds
      // nothing to select. Re-selecting after the list is filled puts the spinner on the stored
      // coin. Resources without data are skipped, so the adapter keeps its last list.
      viewModel.getAvailableCoins().observe(this, resource -> {
         if(resource != null && resource.getData() != null) {
            coins.setCoins(resource.getData());
            select(coinSpinner, coins.indexOfCoin(viewModel.getSelectedCoin().getValue()));
         }
      });
      // If the coin is not in the adapter yet, select gets a negative index and leaves the spinner
      // unchanged.
      viewModel.getSelectedCoin().observe(this, coin -> select(coinSpinner, coins.indexOfCoin(coin)));
      viewModel.getSelectedCurrency().observe(this, currency -> select(currencySpinner, currencies.indexOfCurrency(currency)));
      viewModel.getSelectedExchange().observe(this, exchange -> select(exchangeSpinner, exchanges.indexOfExchange(exchange)));
      viewModel.getExchanges().observe(this, list -> {
         exchanges.setExchanges(list);
         // Example: list [A, B] with C selected gives index -1. The list is non-empty, so A is set
         // on the view model and its selectedExchange observer moves the spinner. With an empty
         // list, select gets -1 and does nothing.
         int index = exchanges.indexOfExchange(viewModel.getSelectedExchange().getValue());
         // The selected exchange may not serve the new coin or currency: the first one offered takes its place
         if(index < 0 && !list.isEmpty()) viewModel.setSelectedExchange(list.get(0));
         else select(exchangeSpinner, index);
      });
      viewModel.getThemeColor().observe(this, colors::setSelectedColor);
      colors.setSelectionListener(color -> {
         viewModel.setThemeColor(color);
         return Unit.INSTANCE;
      });
      // Each pick is written back to the view model, whose selection observers then call select
      // with the same position.
      coinSpinner.setOnItemSelectedListener(new Picked(position -> viewModel.setSelectedCoin(coins.getItem(position))));
      currencySpinner.setOnItemSelectedListener(new Picked(position -> viewModel.setSelectedCurrency(currencies.getCurrencyAt(position))));
      exchangeSpinner.setOnItemSelectedListener(new Picked(position -> viewModel.setSelectedExchange(exchanges.getExchangeAt(position))));
      // Any value other than TRUE, null included, shows the failure message.
      viewModel.getTransmitted().observe(this, sent -> Toast.makeText(this,
              Boolean.TRUE.equals(sent) ? R.string.watch_config_sent : R.string.watch_config_failed, Toast.LENGTH_SHORT).show());
      // The outcome of transmitConfig arrives only through the transmitted observer above.
      this.findCachedView(R.id.button_send).setOnClickListener(view -> viewModel.transmitConfig());
   }

   /**
    * A negative index means the lookup found no match; the spinner then keeps its current choice.
    */
   private static void select(Spinner spinner, int index) {
      if(index >= 0) spinner.setSelection(index);
   }

   /** Hands the position the user picks in a spinner on. */
   private static final class Picked implements AdapterView.OnItemSelectedListener {
      interface OnPicked {
         void accept(int position);
      }

      private final OnPicked onPicked;

      Picked(OnPicked onPicked) {
         this.onPicked = onPicked;
      }

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
         // onNothingSelected does nothing, so the view model keeps its last value.
         onPicked.accept(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
   }

   /**
    * Looks views up once per id and reuses them. The map is created on first use. A null lookup
    * result is stored but reads back as a miss, so findViewById runs again next time.
    */
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // The int id is boxed to an Integer key. Only a non-null hit skips findViewById.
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
