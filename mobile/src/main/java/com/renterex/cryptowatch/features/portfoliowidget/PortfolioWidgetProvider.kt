/*
 * Keeps home-screen portfolio widgets showing a fiat value and a BTC amount. On each update
 * broadcast, onUpdate first checks a process-wide cache held in the companion object; if that
 * cache is under five seconds old it redraws from it and stops. Otherwise it shows a sync icon,
 * refreshes the repository, reads portfolio 1, and draws the formatted values with showPortfolio,
 * which also rewrites the cache. On failure it falls back to showCachedPortfolio when any cache
 * exists, and to showError when none does. Every draw points the refresh button at an update
 * broadcast from createUpdateIntent and the widget body at MainActivity.
 */
package com.renterex.cryptowatch.features.portfoliowidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.crashlytics.android.Crashlytics
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.features.main.MainActivity
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository
import com.renterex.cryptowatch.shared.model.PortfolioMessage
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers
import com.renterex.cryptowatch.shared.util.formatDecimal
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class PortfolioWidgetProvider : AppWidgetProvider(), KoinComponent {
    /**
     * Collects the portfolio subscription started by each onUpdate that gets past the cache check.
     */
    private val disposables = CompositeDisposable()
    /**
     * Resolved through Koin on first use, so an update served entirely from cache never looks up
     * the repository.
     */
    private val portfolioRepo by lazy { inject<PortfolioRepository>().value }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Crashlytics.log("PortfolioWidgetProvider.onUpdate")
        // There may be multiple widgets active, so update all of them
        cache?.run {
            // A second update within five seconds of uptime, such as a refresh tap right after a
            // load, redraws the stored strings without fetching again.
            if (isFresh()) {
                showCachedPortfolio(this, appWidgetIds, context, appWidgetManager)
                Timber.i("Not refreshing PortfolioWidget, cache still valid")
                return
            }
        }

        //show loading state, fetch data
        RemoteViews(context.packageName, R.layout.widget_portfolio).let {
            // partiallyUpdateAppWidget only swaps the refresh icon, so the last shown values stay
            // visible while loading.
            it.setImageViewResource(R.id.refresh_button, R.drawable.ic_sync_white_24dp)
            appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, it)
        }

        // getPortfolio(1L) is subscribed only after refreshPortfolio completes; an error from
        // either step goes to the error handler below.
        val getPortfolio = portfolioRepo.refreshPortfolio()
                .andThen(portfolioRepo.getPortfolio(1L))
                .compose(AppSchedulers.applySchedulers())
                .subscribe({ pm: PortfolioMessage ->
                    val fiatString = pm.currency.symbol + formatDecimal(pm.fiatValue, 2)
                    // Fiat is formatted to 2 decimals after the currency symbol, BTC to 8
                    // decimals.
                    val btcString = formatDecimal(pm.amountBtc, 8)
                    showPortfolio(appWidgetIds, context, appWidgetManager, fiatString, btcString)
                }, { t: Throwable ->
                    if (cache == null) {
                        showError(appWidgetIds, context, appWidgetManager)
                    } else {
                        // cache is a mutable companion var, so the null check above does not
                        // smart-cast it and the non-null assertion is needed.
                        showCachedPortfolio(cache!!, appWidgetIds, context, appWidgetManager)
                    }
                    // The message records whether the cached values were shown instead of the
                    // error view.
                    Timber.e(t, "Failed to retrieve portfolio, showing cache: " + (cache != null))
                })
        disposables += getPortfolio
    }

    private fun showPortfolio(widgetIds: IntArray, context: Context, appWidgetManager: AppWidgetManager, fiatString: String, btcString: String) {
        Timber.d("Setting portfolio widget to show: $fiatString worth of btc.")
        val views = RemoteViews(context.packageName, R.layout.widget_portfolio)
        views.setTextViewText(R.id.portfolio_dollar_value_textview, fiatString)
        views.setTextViewText(R.id.portfolio_btc_value_textview, btcString)
        views.setImageViewResource(R.id.refresh_button, R.drawable.ic_refresh)

        // Sets the normal 26 and 16 sp sizes, which showError replaces with 20 and 12 sp.
        views.setTextViewTextSize(R.id.portfolio_dollar_value_textview, TypedValue.COMPLEX_UNIT_SP, 26f)
        views.setTextViewTextSize(R.id.portfolio_btc_value_textview, TypedValue.COMPLEX_UNIT_SP, 16f)

        // delegate refresh button to refresh this widget
        val intent = createUpdateIntent(context, widgetIds)
        // Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so each redraw updates
        // the extras, including the widget ids, of the existing intent rather than adding another.
        views.setOnClickPendingIntent(R.id.refresh_button,
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        views.setOnClickPendingIntent(R.id.widget_price_container,
                PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        appWidgetManager.updateAppWidget(widgetIds, views)
        // The cache is written only after a successful draw and is stamped with the current
        // uptime; onUpdate's freshness check reads this timestamp.
        cache = PortfolioCache(fiatString, btcString)
    }

    private fun showCachedPortfolio(cached: PortfolioCache, widgetIds: IntArray, context: Context, appWidgetManager: AppWidgetManager) {
        val views = RemoteViews(context.packageName, R.layout.widget_portfolio)
        views.setTextViewText(R.id.portfolio_dollar_value_textview, cached.fiatString)
        views.setTextViewText(R.id.portfolio_btc_value_textview, cached.btcString)
        // onUpdate calls this either with a fresh cache or after a failed fetch, so a stale cache
        // here means the refresh failed, and the icon shows a sync problem.
        if (!cached.isFresh()) {
            views.setImageViewResource(R.id.refresh_button, R.drawable.ic_sync_problem_black_24dp)
        }

        // delegate refresh button to refresh this widget
        val intent = createUpdateIntent(context, widgetIds)
        views.setOnClickPendingIntent(R.id.refresh_button, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        views.setOnClickPendingIntent(R.id.widget_price_container,
                PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        appWidgetManager.updateAppWidget(widgetIds, views)
    }


    private fun showError(widgetIds: IntArray, context: Context, appWidgetManager: AppWidgetManager) {
        val views = RemoteViews(context.packageName, R.layout.widget_portfolio)
        views.setTextViewText(R.id.portfolio_dollar_value_textview, "Error")
        views.setTextViewTextSize(R.id.portfolio_dollar_value_textview, TypedValue.COMPLEX_UNIT_SP, 20f)
        views.setTextViewText(R.id.portfolio_btc_value_textview, "Could not load portfolio")
        views.setTextViewTextSize(R.id.portfolio_btc_value_textview, TypedValue.COMPLEX_UNIT_SP, 12f)
        // Hides the bitcoin logo, since the error view shows text only.
        views.setViewVisibility(R.id.image_bitcoin_logo, View.GONE)
        views.setImageViewResource(R.id.refresh_button, R.drawable.ic_error_outline_red_24dp)

        // delegate refresh button to refresh this widget, open the app from the widget body
        val refreshIntent = createUpdateIntent(context, widgetIds)
        val refreshBtn = PendingIntent.getBroadcast(context, 0, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        val detailsBtn = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT)

        views.setOnClickPendingIntent(R.id.refresh_button, refreshBtn)
        views.setOnClickPendingIntent(R.id.refresh_button, refreshBtn)
        views.setOnClickPendingIntent(R.id.widget_price_container, detailsBtn)
        appWidgetManager.updateAppWidget(widgetIds, views)
    }

    /**
     * timestamp uses uptimeMillis, which does not advance during deep sleep, so time asleep does
     * not count against freshness.
     */
    data class PortfolioCache(val fiatString: String, val btcString: String, val timestamp: Long = SystemClock.uptimeMillis()) {
        fun isFresh(): Boolean {
            // For example, with timestamp 10000, a call at 14999 gives 4999 < 5000 and the cache
            // is fresh; at 15000 it is stale.
            return (SystemClock.uptimeMillis() - timestamp) < TimeUnit.SECONDS.toMillis(5)
        }
    }

    companion object {
        /**
         * Lives in the companion because the system may create a new provider instance per
         * broadcast; the value lasts only as long as the process.
         */
        private var cache: PortfolioCache? = null

        fun getWidgetIds(context: Context): IntArray {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            return appWidgetManager.getAppWidgetIds(ComponentName(context, PortfolioWidgetProvider::class.java))
        }

        /**
         * A null ids means every widget of this provider is updated; the explicit component and
         * ACTION_APPWIDGET_UPDATE route the broadcast to onUpdate with these ids.
         */
        fun createUpdateIntent(context: Context, ids: IntArray? = null): Intent {
            val widgetIds = ids ?: getWidgetIds(context)
            val intent = Intent(context, PortfolioWidgetProvider::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
            return intent
        }

        fun requestUpdate(context: Context) {
            val ids = getWidgetIds(context)
            // No broadcast is sent when no widget is placed.
            if (ids.isNotEmpty()) context.sendBroadcast(createUpdateIntent(context, ids))
        }
    }
}
