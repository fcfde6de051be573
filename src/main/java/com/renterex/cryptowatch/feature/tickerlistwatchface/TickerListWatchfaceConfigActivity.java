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

import b.e_2;
import b.f.b.g;
import b.f.b.h;
import b.f.b.k;
import b.f.b.m;
import b.h.e;
import b.p;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.ResourceIds.ViewIds;
import com.renterex.cryptowatch.feature.base.BaseActivity;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry;
import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.util.CurrencyFormatter;

import java.util.HashMap;
import java.util.List;

import org.b.c.a.c_2;

/**
 * Config screen for the ticker-list watchface. Add, edit and delete requests go through the view
 * model, and the list is redrawn only when the view model's LiveData emits, not directly after
 * each action.
 */
public final class TickerListWatchfaceConfigActivity extends BaseActivity {

    static final e[] delegatedProperties = {(e) m.a(new k(m.a(TickerListWatchfaceConfigActivity.class), "configViewModel", "getConfigViewModel()Lcom/renterex/cryptowatch/feature/tickerlistwatchface/TickerListWatchfaceConfigViewModel;"))};
    public static final Companion Companion = new Companion(null);
    private final e_2 configViewModelDelegate = org.b.a.a.a.c_2.a(this, false, m.a(TickerListWatchfaceConfigViewModel.class), (String) null, (String) null, c_2.a());
    private final TickerListAdapter adapter = new TickerListAdapter();
    /**
     * This is the entry being edited, remembered when the picker opens with 959 so the result can
     * keep its id and sort order. It is not cleared after use and is not kept across activity
     * recreation.
     */
    private TickerListWatchfaceEntry pendingEntry;
    private HashMap viewCache;


    public static final class Companion {
        private Companion() {
        }

        public Companion(b.f.b.e marker) {
            this();
        }
    }

    final class DeleteEntryListener extends h implements b.f.a.b_2 {
        DeleteEntryListener() {
            super(1);
        }

        @Override
        public Object a(Object obj) {
            onDelete((TickerListWatchfaceEntry) obj);
            return p.a;
        }

        public final void onDelete(TickerListWatchfaceEntry entry) {
            g.b(entry, "it");
            TickerListWatchfaceConfigActivity.this.deleteEntry(entry);
        }
    }

    final class EditEntryListener extends h implements b.f.a.b_2 {
        EditEntryListener() {
            super(1);
        }

        @Override
        public Object a(Object obj) {
            onEdit((TickerListWatchfaceEntry) obj);
            return p.a;
        }

        public final void onEdit(TickerListWatchfaceEntry entry) {
            g.b(entry, "it");
            TickerListWatchfaceConfigActivity.this.launchEditTicker(entry);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WearableRecyclerView wearableRecyclerView = (WearableRecyclerView) findCachedView(ViewIds.recycler_view);
        g.a(wearableRecyclerView, "recycler_view");
        wearableRecyclerView.setAdapter(this.adapter);
        WearableRecyclerView wearableRecyclerView2 = (WearableRecyclerView) findCachedView(ViewIds.recycler_view);
        g.a(wearableRecyclerView2, "recycler_view");
        wearableRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        ((WearableRecyclerView) findCachedView(ViewIds.recycler_view)).setEdgeItemsCenteringEnabled(true);
        this.adapter.setDeleteListener(new DeleteEntryListener());
        this.adapter.setEditListener(new EditEntryListener());
        ((ImageView) findCachedView(ViewIds.image_add_entry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                launchTickerPicker();
            }
        });
        // The observer is bound to this activity's lifecycle, so it gets no updates once the
        // activity is destroyed.
        getConfigViewModel().getEntries().observe(this, new Observer<List<TickerListWatchfaceEntry>>() {
            @Override
            public void onChanged(List<TickerListWatchfaceEntry> list) {
                if (list == null) {
                    list = b.a.k.a();
                }
                TextView contentEmpty = (TextView) findCachedView(ViewIds.content_empty);
                g.a(contentEmpty, "content_empty");
                // The empty hint is only shown while there are no entries
                CurrencyFormatter.setVisibleIf(contentEmpty, list.isEmpty());
                adapter.setEntries(list);
                // The whole list is refreshed on every emission, including single adds or deletes.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A result for 958 always creates a new entry, never an edited one.
     */
    private final void launchTickerPicker() {
        SelectTickerActivity.Companion.launch((Activity) this, 958);
    }

    private final void launchEditTicker(TickerListWatchfaceEntry entry) {
        SelectTickerActivity.Companion.launch(this, entry.getCoin(), 959);
        this.pendingEntry = entry;
    }

    private final void deleteEntry(TickerListWatchfaceEntry entry) {
        getConfigViewModel().deleteEntry(entry);
    }

    // Request code 958 adds a new entry, 959 replaces the entry being edited
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Cancelled results and results without data change nothing and
        // only go on to super.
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
        Parcelable parcelableExtra = it.getParcelableExtra("SELECTED_COIN");
        g.a(parcelableExtra, "it.getParcelableExtra(Se…vity.SELECTED_COIN_EXTRA)");
        SelectableCoin coin = (SelectableCoin) parcelableExtra;
        // When the exchange extra is missing, CoinMarketCap's id is used.
        Exchange exchange = Exchange.Companion.fromId(it.getIntExtra("SELECTED_EXCHANGE", Exchange.CoinMarketCap.getId()));
        String stringExtra = it.getStringExtra("SELECTED_CURRENCY");
        g.a((Object) stringExtra, "it.getStringExtra(Select….SELECTED_CURRENCY_EXTRA)");
        // The currency extra has to be present and has to name a Currency value.
        TickerListWatchfaceEntry entry = new TickerListWatchfaceEntry(coin, exchange, Currency.valueOf(stringExtra));
        getConfigViewModel().addEntry(entry);
    }

    private final void updateEntryFromIntent(Intent it, TickerListWatchfaceEntry entry) {
        Parcelable parcelableExtra = it.getParcelableExtra("SELECTED_COIN");
        g.a(parcelableExtra, "it.getParcelableExtra(Se…vity.SELECTED_COIN_EXTRA)");
        SelectableCoin coin = (SelectableCoin) parcelableExtra;
        Exchange exchange = Exchange.Companion.fromId(it.getIntExtra("SELECTED_EXCHANGE", Exchange.CoinMarketCap.getId()));
        String stringExtra = it.getStringExtra("SELECTED_CURRENCY");
        g.a((Object) stringExtra, "it.getStringExtra(Select….SELECTED_CURRENCY_EXTRA)");
        // Copying the id and sort order makes the update target the same stored entry and keep its
        // place in the list. Without this it would not match the entry being edited.
        TickerListWatchfaceEntry updatedEntry = new TickerListWatchfaceEntry(coin, exchange, Currency.valueOf(stringExtra));
        updatedEntry.setId(entry.getId());
        updatedEntry.setSortOrder(entry.getSortOrder());
        getConfigViewModel().updateEntry(updatedEntry);
    }

    private final TickerListWatchfaceConfigViewModel getConfigViewModel() {
        return (TickerListWatchfaceConfigViewModel) this.configViewModelDelegate.a();
    }

    @Override
    public View findCachedView(int i) {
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
