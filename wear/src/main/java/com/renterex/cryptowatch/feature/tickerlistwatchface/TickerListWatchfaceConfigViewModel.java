/*
 * Connects the config screen to TickerListWatchfaceStore. The entry list is the store's LiveData,
 * taken once at construction and exposed unchanged. Add, update and delete each subscribe to the
 * matching store operation. Every subscription goes into one CompositeDisposable, which onCleared
 * disposes once the view model is gone.
 */
package com.renterex.cryptowatch.feature.tickerlistwatchface;

import io.reactivex.disposables.Disposable;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry;
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceStore;

import java.util.List;

public final class TickerListWatchfaceConfigViewModel extends ViewModel {
    private final io.reactivex.disposables.CompositeDisposable disposables;
    private final LiveData<List<TickerListWatchfaceEntry>> entries;
    private final TickerListWatchfaceStore store;

    public TickerListWatchfaceConfigViewModel(TickerListWatchfaceStore store) {
        Intrinsics.checkParameterIsNotNull(store, "store");
        this.store = store;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        // Captured once, so every observer of getEntries shares the same store LiveData, and
        // changes made through the store reach the screen through it.
        this.entries = this.store.getTickerListEntries();
    }

    public final LiveData<List<TickerListWatchfaceEntry>> getEntries() {
        return this.entries;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing cancels any store operation still running. Anything added to the composite
        // afterwards is disposed immediately.
        this.disposables.dispose();
    }

    public final void addEntry(TickerListWatchfaceEntry ticker) {
        Intrinsics.checkParameterIsNotNull(ticker, "ticker");
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        // subscribe() without callbacks starts the store operation but consumes no result; the
        // screen learns of the change only through the entries LiveData.
        Disposable disposable = this.store.addTickerListEntry(ticker).subscribe();
        Intrinsics.checkExpressionValueIsNotNull((Object) disposable, "store.addTickerListEntry(ticker).subscribe()");
        io.reactivex.rxkotlin.DisposableKt.plusAssign(disposables, disposable);
    }

    public final void updateEntry(TickerListWatchfaceEntry ticker) {
        Intrinsics.checkParameterIsNotNull(ticker, "ticker");
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        Disposable disposable = this.store.updateTickerListEntry(ticker).subscribe();
        Intrinsics.checkExpressionValueIsNotNull((Object) disposable, "store.updateTickerListEntry(ticker).subscribe()");
        io.reactivex.rxkotlin.DisposableKt.plusAssign(disposables, disposable);
    }

    public final void deleteEntry(TickerListWatchfaceEntry ticker) {
        Intrinsics.checkParameterIsNotNull(ticker, "ticker");
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        Disposable disposable = this.store.deleteTickerListEntry(ticker).subscribe();
        Intrinsics.checkExpressionValueIsNotNull((Object) disposable, "store.deleteTickerListEntry(ticker).subscribe()");
        io.reactivex.rxkotlin.DisposableKt.plusAssign(disposables, disposable);
    }
}
