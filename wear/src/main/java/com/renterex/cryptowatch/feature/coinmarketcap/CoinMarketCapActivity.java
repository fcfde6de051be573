/*
 * Wear screen that lists CoinMarketCap tickers and opens a detail screen when one is tapped. It
 * observes the view model's ticker Resource and switches among the loading, error and content
 * views according to its status. Swipe-to-refresh, a tap on the error view, and most activity
 * starts call loadTickers. A ticker tap clears shouldRefresh so that the next onStart, on return
 * from the detail screen, skips one reload.
 */
package com.renterex.cryptowatch.feature.coinmarketcap;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.WearableRecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.koin.dsl.context.ParameterHolderKt;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.feature.base.BaseActivity;
import com.renterex.cryptowatch.feature.detail.DetailActivity;
import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.data.Status;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.HashMap;
import java.util.List;

public final class CoinMarketCapActivity extends BaseActivity implements View.OnClickListener, CoinMarketCapAdapter.OnTickerClickListener {

    /**
     * Koin view model for this activity, resolved on the first getViewModel call with no
     * parameters.
     */
    private final Lazy viewModelLazy = org.koin.android.architecture.ext.LifecycleOwnerExtKt.viewModelByClass(this, false, Reflection.getOrCreateKotlinClass(CoinMarketCapViewModel.class), null, null, ParameterHolderKt.emptyParameters());
    /**
     * Null until the first successful load. showLoading uses its item count to decide whether to
     * swap views.
     */
    private CoinMarketCapAdapter adapter;
    /**
     * onStart reloads while this is true. onTickerClick clears it, and each onStart sets it back
     * to true.
     */
    private boolean shouldRefresh = true;

    private CoinMarketCapViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewHolder = new CoinMarketCapViewHolder(findViewById(R.id.root));
        mViewHolder.errorView.setOnClickListener(this);
        // The content view also routes clicks to onClick, but only the error view's id triggers a
        // reload.
        mViewHolder.contentView.setOnClickListener((View.OnClickListener) this);

        mViewHolder.recycler.setHasFixedSize(true);
        WearableRecyclerView wearableRecyclerView = mViewHolder.recycler;
        Intrinsics.checkExpressionValueIsNotNull(wearableRecyclerView, "mViewHolder.recycler");
        wearableRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mViewHolder.swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) (new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Called through the static accessor because this runs inside an anonymous
                // listener class.
                viewModelOf((CoinMarketCapActivity)CoinMarketCapActivity.this).loadTickers();
            }
        }));
        // The observer is tied to this activity's lifecycle, so it receives updates only while the
        // activity is started and is removed on destroy.
        this.getViewModel().getTickers().observe(this, (Observer) (new Observer() {
            public void onChanged(Object value) {
                // Bridge for the raw Observer interface; it casts the value and delegates to the
                // typed overload.
                this.onChanged((Resource) value);
            }

            public final void onChanged(Resource resource) {
                // A null resource or status is ignored and leaves the views unchanged.
                Status status = resource != null ? resource.getStatus() : null;
                if (status != null) {
                    switch (status) {
                        case SUCCESS:
                            showLoading(false);
                            // The order matters. showLoading(false) runs while the old adapter
                            // still decides whether views swap, and then showTickers sets the
                            // final state.
                            CoinMarketCapActivity.this.showTickers((List<CoinMarketCapTicker>)resource.getData());
                            break;
                        case ERROR:
                            showLoading(false);
                            Object message = resource.getMessage();
                            // Falls back to a fixed text when the resource carries no message.
                            CoinMarketCapActivity.this.showError(message != null? (String)message : "Error loading CoinMarketCap");
                            break;
                        case LOADING:
                            showLoading(true);
                    }
                }
            }
        }));
    }

    /**
     * Changes visibility only when no tickers are shown. For example, once 100 tickers are listed,
     * a LOADING update during a refresh leaves the list visible.
     */
    public final void showLoading(boolean loading) {
        int itemCount = this.adapter != null ? this.adapter.getItemCount() : 0;
        if (itemCount <= 0) {
            ViewGroup view = this.mViewHolder.loadingView;
            Intrinsics.checkExpressionValueIsNotNull(view, "mViewHolder.loadingView");
            // 0 and 8 are View.VISIBLE and View.GONE. With loading false, the error and content
            // views both become visible here, and the showTickers or showError call that follows
            // settles the final state.
            view.setVisibility(loading ? 0 : 8);
            view = this.mViewHolder.errorView;
            Intrinsics.checkExpressionValueIsNotNull(view, "mViewHolder.errorView");
            view.setVisibility(loading ? 8 : 0);
            view = this.mViewHolder.contentView;
            Intrinsics.checkExpressionValueIsNotNull(view, "mViewHolder.contentView");
            int visibility;
            if(loading){
                visibility = 8;
            } else {
                visibility = 0;
            }
            view.setVisibility(visibility);
        }
    }

    /**
     * Shows only the error view with the message and stops the swipe-refresh spinner, whatever
     * list was shown before.
     */
    public final void showError(String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        TextView errorTextView = this.mViewHolder.errorTextView;
        Intrinsics.checkExpressionValueIsNotNull(errorTextView, "mViewHolder.errorTextView");
        errorTextView.setText((CharSequence) errorMessage);
        ViewGroup view = this.mViewHolder.loadingView;
        Intrinsics.checkExpressionValueIsNotNull(view, "mViewHolder.loadingView");
        view.setVisibility(8);
        view = this.mViewHolder.errorView;
        Intrinsics.checkExpressionValueIsNotNull(view, "mViewHolder.errorView");
        view.setVisibility(0);
        view = this.mViewHolder.contentView;
        Intrinsics.checkExpressionValueIsNotNull(view, "mViewHolder.contentView");
        view.setVisibility(8);
        SwipeRefreshLayout swipeRefreshLayout = this.mViewHolder.swipeRefreshLayout;
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "mViewHolder.swipeRefreshLayout");
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the content view, stops the spinner, and replaces the adapter with a new one holding
     * this list.
     */
    public final void showTickers(List<CoinMarketCapTicker> tickers) {
        Intrinsics.checkParameterIsNotNull(tickers, "tickers");
        ViewGroup view = this.mViewHolder.loadingView;
        Intrinsics.checkExpressionValueIsNotNull(view, "mViewHolder.loadingView");
        view.setVisibility(8);
        view = this.mViewHolder.errorView;
        Intrinsics.checkExpressionValueIsNotNull(view, "mViewHolder.errorView");
        view.setVisibility(8);
        view = this.mViewHolder.contentView;
        Intrinsics.checkExpressionValueIsNotNull(view, "mViewHolder.contentView");
        view.setVisibility(0);
        SwipeRefreshLayout swipeRefreshLayout = this.mViewHolder.swipeRefreshLayout;
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "mViewHolder.swipeRefreshLayout");
        swipeRefreshLayout.setRefreshing(false);
        // A new adapter on each success means the adapter's item count always matches the latest
        // list.
        this.adapter = new CoinMarketCapAdapter();
        WearableRecyclerView recycler = this.mViewHolder.recycler;
        Intrinsics.checkExpressionValueIsNotNull(recycler, "mViewHolder.recycler");
        recycler.setAdapter((RecyclerView.Adapter) this.adapter);
        CoinMarketCapAdapter currentAdapter = this.adapter;
        // The checks always pass here, since the adapter was assigned just above. The data and the
        // listener are set before notifyDataSetChanged redraws.
        if (currentAdapter != null) {
            currentAdapter.setTickers(tickers);
        }

        currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.setOnTickerClickListener((CoinMarketCapAdapter.OnTickerClickListener) this);
        }

        currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        // Compares ids, so any view that shares the error view's id would also reload.
        int id = v.getId();
        ViewGroup errorView = this.mViewHolder.errorView;
        Intrinsics.checkExpressionValueIsNotNull(errorView, "mViewHolder.errorView");
        if (id == errorView.getId()) {
            this.getViewModel().loadTickers();
        }

    }

    @Override
    public void onTickerClick(CoinMarketCapTicker ticker) {
        Intrinsics.checkParameterIsNotNull(ticker, "ticker");
        // Clearing the flag after launching makes the onStart that runs on return from the detail
        // screen skip its reload once.
        DetailActivity.Launcher.start((Activity)this, (CoinMarketCapTicker)ticker);
        shouldRefresh = false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_coinmarketcap;
    }

    private final CoinMarketCapViewModel getViewModel() {
        Lazy lazy = this.viewModelLazy;
        KProperty property = propertyDelegates[0];

        // Resolves the view model on the first call through Koin and returns the same instance
        // afterwards.
        return (CoinMarketCapViewModel)lazy.getValue();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start, the view model's constructor has already started a load. This call
        // clears that subscription and starts a fresh one.
        if (shouldRefresh) {
            this.getViewModel().loadTickers();
        }

        // Reset after the check, so only one start is skipped after each ticker tap.
        shouldRefresh = true;
    }

    /**
     * Static accessor that lets the anonymous refresh listener reach the private getViewModel.
     */
    public static final CoinMarketCapViewModel viewModelOf(CoinMarketCapActivity $this) {
        return $this.getViewModel();
    }

    /**
     * Kotlin delegated-property metadata read by getViewModel.
     */
    static final KProperty[] propertyDelegates = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CoinMarketCapActivity.class), "mPresenter", "getMPresenter()Lcom/renterex/cryptowatch/feature/coinmarketcap/CoinMarketCapViewModel;"))};
    /**
     * Created on the first findCachedViewById call and keyed by boxed view id.
     */
    private HashMap viewCache;

    @Override
    public View findCachedViewById(int viewId) {
        if(viewCache == null){
            viewCache = new HashMap();
        }

        // A null lookup is stored as null and reads back as null, so a missing view is searched
        // for again on each call.
        View view = (View)viewCache.get(viewId);

        if(view == null){
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }
}
