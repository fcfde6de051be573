/*
 * Configures the list of tickers shown by the ticker list watch face. Entries come from the
 * Koin-provided TickerListWatchfaceConfigViewModel as LiveData and are shown in a centered
 * WearableRecyclerView, with an empty hint when the list is empty. Tapping the add image opens
 * SelectTickerActivity for a new ticker. The adapter's edit callback reopens the picker with the
 * entry's coin, and its delete callback removes the entry at once. Picker results come back
 * through onActivityResult, where the coin, exchange and currency extras are turned into an entry
 * and handed to the view model to add or update.
 */
package com.renterex.cryptowatch.feature.tickerlistwatchface;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.wear.widget.WearableRecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.feature.base.BaseActivity;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry;
import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.util.UiExtensionsKt;

import java.util.HashMap;
import java.util.List;

import org.koin.dsl.context.ParameterHolderKt;


public final class TickerListWatchfaceConfigActivity extends BaseActivity {

    /**
     * Kotlin property metadata for the delegated configViewModel property; the Lazy delegate below
     * is what actually supplies the view model.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TickerListWatchfaceConfigActivity.class), "configViewModel", "getConfigViewModel()Lcom/renterex/cryptowatch/feature/tickerlistwatchface/TickerListWatchfaceConfigViewModel;"))};
    public static final Companion Companion = new Companion(null);
    /**
     * Resolved through Koin on first getValue and tied to this activity as lifecycle owner, with
     * no name and empty parameters.
     */
    private final Lazy configViewModelDelegate = org.koin.android.architecture.ext.LifecycleOwnerExtKt.viewModelByClass(this, false, Reflection.getOrCreateKotlinClass(TickerListWatchfaceConfigViewModel.class), (String) null, (String) null, ParameterHolderKt.emptyParameters());
    private final TickerListAdapter adapter = new TickerListAdapter();
    /**
     * Entry being edited, stored when the picker is launched for editing and read when that result
     * arrives. Its id and sort order are copied onto the replacement entry.
     */
    private TickerListWatchfaceEntry pendingEntry;
    private HashMap viewCache;


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Adapter callback for the delete action; it forwards the entry straight to the view model
     * with no confirmation step.
     */
    final class DeleteEntryListener extends Lambda implements Function1 {
        DeleteEntryListener() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            onDelete((TickerListWatchfaceEntry) obj);
            return Unit.INSTANCE;
        }

        public final void onDelete(TickerListWatchfaceEntry entry) {
            Intrinsics.checkParameterIsNotNull(entry, "it");
            TickerListWatchfaceConfigActivity.this.deleteEntry(entry);
        }
    }

    /**
     * Adapter callback for the edit action; it opens the picker prefilled with the entry's coin.
     */
    final class EditEntryListener extends Lambda implements Function1 {
        EditEntryListener() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            onEdit((TickerListWatchfaceEntry) obj);
            return Unit.INSTANCE;
        }

        public final void onEdit(TickerListWatchfaceEntry entry) {
            Intrinsics.checkParameterIsNotNull(entry, "it");
            TickerListWatchfaceConfigActivity.this.launchEditTicker(entry);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WearableRecyclerView wearableRecyclerView = (WearableRecyclerView) findCachedViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(wearableRecyclerView, "recycler_view");
        wearableRecyclerView.setAdapter(this.adapter);
        WearableRecyclerView wearableRecyclerView2 = (WearableRecyclerView) findCachedViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(wearableRecyclerView2, "recycler_view");
        wearableRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        ((WearableRecyclerView) findCachedViewById(R.id.recycler_view)).setEdgeItemsCenteringEnabled(true);
        this.adapter.setDeleteListener(new DeleteEntryListener());
        this.adapter.setEditListener(new EditEntryListener());
        ((ImageView) findCachedViewById(R.id.image_add_entry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                launchTickerPicker();
            }
        });
        // Observing with this activity as owner delivers updates only while it is active and drops
        // the observer on destroy. A null list is handled the same as an empty one.
        getConfigViewModel().getEntries().observe(this, new Observer<List<TickerListWatchfaceEntry>>() {
            @Override
            public void onChanged(List<TickerListWatchfaceEntry> list) {
                if (list == null) {
                    list = CollectionsKt.emptyList();
                }
                TextView contentEmpty = (TextView) findCachedViewById(R.id.content_empty);
                Intrinsics.checkExpressionValueIsNotNull(contentEmpty, "content_empty");
                // The empty hint is only shown while there are no entries
                UiExtensionsKt.setVisibleOrGoneOf(contentEmpty, list.isEmpty());
                // The adapter receives the whole new list and is fully refreshed, so each add,
                // edit or delete redraws every row.
                adapter.setEntries(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private final void launchTickerPicker() {
        SelectTickerActivity.Companion.start((Activity) this, 958);
    }

    private final void launchEditTicker(TickerListWatchfaceEntry entry) {
        // Only the most recently edited entry is remembered; the picker's result is later merged
        // into a copy of it by updateEntryFromIntent.
        SelectTickerActivity.Companion.startWithCoin(this, entry.getCoin(), 959);
        this.pendingEntry = entry;
    }

    private final void deleteEntry(TickerListWatchfaceEntry entry) {
        getConfigViewModel().deleteEntry(entry);
    }

    // Request code 958 adds a new entry, 959 replaces the entry being edited
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled picker or a result without data changes
        // nothing. An edit result that arrives with no pending entry is dropped too. The base
        // class still receives every result.
        if (resultCode == -1 && requestCode == 958) {
            if (data != null) {
                addEntryFromIntent(data);
            }
        } else if (resultCode == -1 && requestCode == 959 && data != null) {
            TickerListWatchfaceEntry tickerListWatchfaceEntry = this.pendingEntry;
            if (tickerListWatchfaceEntry != null) {
                updateEntryFromIntent(data, tickerListWatchfaceEntry);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private final void addEntryFromIntent(Intent it) {
        // The picker must return a selected coin; the not-null check on the next line throws if
        // the extra is absent.
        Parcelable parcelableExtra = it.getParcelableExtra("SELECTED_COIN");
        Intrinsics.checkExpressionValueIsNotNull(parcelableExtra, "it.getParcelableExtra(Se…vity.SELECTED_COIN_EXTRA)");
        SelectableCoin coin = (SelectableCoin) parcelableExtra;
        // When no exchange id is supplied, the id of Exchange.CoinMarketCap is used, and fromId
        // maps the number back to an Exchange.
        Exchange exchange = Exchange.Companion.fromId(it.getIntExtra("SELECTED_EXCHANGE", Exchange.CoinMarketCap.getId()));
        String stringExtra = it.getStringExtra("SELECTED_CURRENCY");
        // The currency string must be present and must name a Currency constant, since valueOf
        // throws for any other value.
        Intrinsics.checkExpressionValueIsNotNull((Object) stringExtra, "it.getStringExtra(Select….SELECTED_CURRENCY_EXTRA)");
        TickerListWatchfaceEntry entry = new TickerListWatchfaceEntry(coin, exchange, Currency.valueOf(stringExtra));
        getConfigViewModel().addEntry(entry);
    }

    private final void updateEntryFromIntent(Intent it, TickerListWatchfaceEntry entry) {
        Parcelable parcelableExtra = it.getParcelableExtra("SELECTED_COIN");
        Intrinsics.checkExpressionValueIsNotNull(parcelableExtra, "it.getParcelableExtra(Se…vity.SELECTED_COIN_EXTRA)");
        SelectableCoin coin = (SelectableCoin) parcelableExtra;
        Exchange exchange = Exchange.Companion.fromId(it.getIntExtra("SELECTED_EXCHANGE", Exchange.CoinMarketCap.getId()));
        String stringExtra = it.getStringExtra("SELECTED_CURRENCY");
        Intrinsics.checkExpressionValueIsNotNull((Object) stringExtra, "it.getStringExtra(Select….SELECTED_CURRENCY_EXTRA)");
        // A new entry is built rather than changing the old one. Copying the id and sort order
        // gives the replacement the original entry's identity and place in the list.
        TickerListWatchfaceEntry updatedEntry = new TickerListWatchfaceEntry(coin, exchange, Currency.valueOf(stringExtra));
        updatedEntry.setId(entry.getId());
        updatedEntry.setSortOrder(entry.getSortOrder());
        getConfigViewModel().updateEntry(updatedEntry);
    }

    private final TickerListWatchfaceConfigViewModel getConfigViewModel() {
        // The first call triggers the Koin lookup; later calls return the same instance.
        return (TickerListWatchfaceConfigViewModel) this.configViewModelDelegate.getValue();
    }

    @Override
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ticker_list_watchface_config;
    }
}
