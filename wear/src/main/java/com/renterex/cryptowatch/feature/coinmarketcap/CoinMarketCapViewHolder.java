/*
 * Holds the ranking screen's views in public final fields, each found by id once under the root it
 * is given.
 */
package com.renterex.cryptowatch.feature.coinmarketcap;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.wear.widget.WearableRecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renterex.cryptowatch.R;

/**
 * The views of the ranking screen; the swipe-refresh layout is also the content view.
 */
public final class CoinMarketCapViewHolder {
    public final ViewGroup loadingView;
    public final ViewGroup errorView;
    public final TextView errorTextView;
    public final ViewGroup contentView;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final WearableRecyclerView recycler;

    public CoinMarketCapViewHolder(View root) {
        loadingView = root.findViewById(R.id.loading_view);
        errorView = root.findViewById(R.id.error_view);
        errorTextView = root.findViewById(R.id.text_error);
        // contentView is the same object as swipeRefreshLayout, so showing or hiding one does the
        // same to the other, and a root without that id leaves both null.
        swipeRefreshLayout = root.findViewById(R.id.content);
        contentView = swipeRefreshLayout;
        recycler = root.findViewById(R.id.recycler);
    }
}
