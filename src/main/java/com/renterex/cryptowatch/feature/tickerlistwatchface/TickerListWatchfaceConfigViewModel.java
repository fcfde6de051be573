package com.renterex.cryptowatch.feature.tickerlistwatchface;

import a.a.b.c_2;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import b.f.b.g;

import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry;
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceStore;

import java.util.List;

/**
 * Keeps the store's entry LiveData for the screen and starts writes without waiting for them.
 * Screen updates come from the LiveData, not from the result of a write.
 */
public final class TickerListWatchfaceConfigViewModel extends ViewModel {
    private final a.a.b.b_2 disposables;
    private final LiveData<List<TickerListWatchfaceEntry>> entries;
    private final TickerListWatchfaceStore store;

    public TickerListWatchfaceConfigViewModel(TickerListWatchfaceStore store) {
        g.b(store, "store");
        this.store = store;
        this.disposables = new a.a.b.b_2();
        // The store is asked for entries only once, so every observer of this view model shares
        // one LiveData.
        this.entries = this.store.getTickerListEntries();
    }

    public final LiveData<List<TickerListWatchfaceEntry>> getEntries() {
        return this.entries;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Write handles are collected in disposables, so any write still running is disposed
        // together with the view model.
        this.disposables.dispose();
    }

    public final void addEntry(TickerListWatchfaceEntry ticker) {
        g.b(ticker, "ticker");
        a.a.b.b_2 disposables = this.disposables;
        c_2 disposable = this.store.addTickerListEntry(ticker).b();
        g.a((Object) disposable, "store.addTickerListEntry(ticker).subscribe()");
        a.a.j.a_2.a(disposables, disposable);
    }

    public final void updateEntry(TickerListWatchfaceEntry ticker) {
        g.b(ticker, "ticker");
        a.a.b.b_2 disposables = this.disposables;
        c_2 disposable = this.store.updateTickerListEntry(ticker).b();
        g.a((Object) disposable, "store.updateTickerListEntry(ticker).subscribe()");
        a.a.j.a_2.a(disposables, disposable);
    }

    public final void deleteEntry(TickerListWatchfaceEntry ticker) {
        g.b(ticker, "ticker");
        a.a.b.b_2 disposables = this.disposables;
        c_2 disposable = this.store.deleteTickerListEntry(ticker).d();
        g.a((Object) disposable, "store.deleteTickerListEntry(ticker).subscribe()");
        a.a.j.a_2.a(disposables, disposable);
    }
}
