/*
 * Finds the portfolio screen's views by id under one root, once, and keeps each in a final field,
 * so screen code can switch between the loading, error and content views and fill in the texts
 * without repeated lookups.
 */
package com.renterex.cryptowatch.feature.portfolio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renterex.cryptowatch.R;

/**
 * The views of the portfolio screen; the controls sit inside the content.
 */
public final class PortfolioViewHolder {
    public final ViewGroup loadingView;
    public final ViewGroup errorView;
    public final TextView errorTextView;
    public final ViewGroup contentView;
    public final ViewGroup controlsContainer;
    public final TextView portfolioDollarValueTextView;
    public final TextView portfolioBtcValueTextView;
    public final View refreshButton;
    public final View detailsButton;

    /**
     * The root must hold the whole layout; findViewById returns null for an id it lacks, and that
     * null is stored in the field.
     */
    public PortfolioViewHolder(FrameLayout root) {
        loadingView = root.findViewById(R.id.loading_view);
        errorView = root.findViewById(R.id.error_view);
        errorTextView = root.findViewById(R.id.text_error);
        contentView = root.findViewById(R.id.content);
        controlsContainer = root.findViewById(R.id.controls_container);
        portfolioDollarValueTextView = root.findViewById(R.id.text_portfolio_value);
        portfolioBtcValueTextView = root.findViewById(R.id.text_portfolio_btc);
        refreshButton = root.findViewById(R.id.button_refresh);
        detailsButton = root.findViewById(R.id.button_details);
    }
}
