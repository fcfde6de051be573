/*
 * Supplies a ViewPager with one page per entry, inflated in instantiateItem and removed in
 * destroyItem. Because the page view itself is the key object, isViewFromObject compares by
 * identity. Arrow taps go to the Listener.
 */
package com.renterex.cryptowatch.feature.portfoliospec;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.shared.model.PortfolioEntry;
import com.renterex.cryptowatch.shared.util.UiExtensionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per portfolio entry: the coin, the amount held and its value. The arrows on a page ask
 * the listener for the previous or next page.
 */
public final class PortfolioPagerAdapter extends PagerAdapter {

    public interface Listener {
        void goToPreviousPage();

        void goToNextPage();
    }

    /**
     * Starts empty, so getCount is 0 before setEntries; setEntries stores the caller's list
     * itself, not a copy.
     */
    private List<PortfolioEntry> entries = new ArrayList<>();
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEntries(List<PortfolioEntry> entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The value line is amount times price with two decimals after the currency symbol, e.g.
        // 0.5 held at 40000 gives 20000 before formatting.
        PortfolioEntry entry = entries.get(position);
        // Inflated with attachToRoot false and added by hand below, because this same view must be
        // returned as the page's key.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_portfolio_page, container, false);
        ((TextView) page.findViewById(R.id.text_name)).setText(entry.getName());
        ((TextView) page.findViewById(R.id.text_amount)).setText(UiExtensionsKt.formatNumberOf(entry.getAmount()) + " " + entry.getSymbol());
        ((TextView) page.findViewById(R.id.text_value)).setText(entry.getCurrency().getSymbol() + UiExtensionsKt.formatDecimalOf(entry.getAmount() * entry.getPrice(), 2));
        // The listener is read at tap time, not when the page is built, so a listener set later
        // still gets taps; with none set, a tap does nothing.
        page.findViewById(R.id.button_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.goToPreviousPage();
            }
        });
        page.findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.goToNextPage();
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        // The page object is the view returned by instantiateItem, so it can be cast back and
        // removed.
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
