/*
 * Shows a portfolio message as swipeable pages on the watch. Companion.start puts the message into
 * the launching intent. onCreate builds a PortfolioPagerAdapter, attaches it to the ViewPager and
 * feeds it the message's entries through showPortfolio. The adapter calls back into
 * goToPreviousPage and goToNextPage, which step the pager and close the screen when stepping past
 * either end. The screen also finishes whenever it is paused, so each launch rebuilds its pages
 * from the intent.
 */
package com.renterex.cryptowatch.feature.portfoliospec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.feature.base.BaseActivity;
import com.renterex.cryptowatch.shared.model.PortfolioMessage;

import java.util.HashMap;

public final class PortfolioSpecActivity extends BaseActivity implements PortfolioPagerAdapter.Listener {

    public static final Companion Companion;

    /**
     * Intent extra name shared by start, which writes the message, and onCreate, which reads it
     * back, so both sides always agree on the key.
     */
    private static String portfolioMessageExtraKey = "PORTFOLIO_MESSAGE_EXTRA";

    /**
     * Assigned in onCreate; the uninitialized-property checks around it throw if showPortfolio or
     * onCreate's later steps see it unset.
     */
    public PortfolioPagerAdapter adapter;

    /**
     * Lazily created map from view id to the view found for it, filled by findCachedViewById.
     */
    private HashMap viewCache;


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getExtraKey() {
            return PortfolioSpecActivity.getPortfolioMessageExtraKey();
        }

        /**
         * Both arguments must be non-null, and the message travels as a Parcelable extra. The
         * enter/stay animation pair here matches the stay/exit pair used when the pages close.
         */
        public final void start(Activity activity, PortfolioMessage portfolioMessage) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(portfolioMessage, "message");
            Intent intent = new Intent(activity, PortfolioSpecActivity.class);
            intent.putExtra(getExtraKey(), (Parcelable) portfolioMessage);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.enter, R.anim.stay);
        }
    }

    static {
        portfolioMessageExtraKey = "PORTFOLIO_MESSAGE_EXTRA";
        Companion = new Companion(null);
    }

    public static final String getPortfolioMessageExtraKey() {
        return portfolioMessageExtraKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created and given this activity as listener before it is attached, so
        // navigation callbacks reach the activity from the first page shown.
        this.adapter = new PortfolioPagerAdapter();
        PortfolioPagerAdapter portfolioPagerAdapter = this.adapter;
        if (portfolioPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        portfolioPagerAdapter.setListener(this);
        ViewPager viewPager = (ViewPager) findCachedViewById(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewpager");
        PortfolioPagerAdapter portfolioPagerAdapter2 = this.adapter;
        if (portfolioPagerAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        viewPager.setAdapter(portfolioPagerAdapter2);
        // Reads the message written by Companion.start; launching without that extra fails the
        // not-null check on the next line.
        Parcelable parcelableExtra = getIntent().getParcelableExtra(portfolioMessageExtraKey);
        Intrinsics.checkExpressionValueIsNotNull((Object) parcelableExtra, "intent.getParcelableExtra(EXTRA_PORTFOLIO_MESSAGE)");
        showPortfolio((PortfolioMessage) parcelableExtra);
    }

    public final void showPortfolio(PortfolioMessage portfolio) {
        Intrinsics.checkParameterIsNotNull(portfolio, "portfolio");
        PortfolioPagerAdapter portfolioPagerAdapter = this.adapter;
        if (portfolioPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        // Replaces the adapter's entries, then notifies the pager so it rebuilds its pages for the
        // new list.
        portfolioPagerAdapter.setEntries(portfolio.getEntries());
        PortfolioPagerAdapter portfolioPagerAdapter2 = this.adapter;
        if (portfolioPagerAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        portfolioPagerAdapter2.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The spec screen is closed as soon as it leaves the foreground
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void goToPreviousPage() {
        ViewPager viewPager = (ViewPager) findCachedViewById(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewpager");
        if (viewPager.getCurrentItem() == 0) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.exit);
            return;
        }
        ViewPager viewPager2 = (ViewPager) findCachedViewById(R.id.viewpager);
        ViewPager viewPager3 = (ViewPager) findCachedViewById(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager3, "viewpager");
        viewPager2.setCurrentItem(viewPager3.getCurrentItem() - 1, true);
    }

    @Override
    public void goToNextPage() {
        ViewPager viewPager = (ViewPager) findCachedViewById(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewpager");
        // The last index is count minus one: with three entries, a call on page 2 closes the
        // screen instead of advancing.
        if (viewPager.getCurrentItem() == this.adapter.getCount() - 1) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.exit);
            return;
        }
        ViewPager viewPager2 = (ViewPager) findCachedViewById(R.id.viewpager);
        ViewPager viewPager3 = (ViewPager) findCachedViewById(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager3, "viewpager");
        viewPager2.setCurrentItem(viewPager3.getCurrentItem() + 1, true);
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
        return R.layout.activity_portfolio_spec;
    }
}
