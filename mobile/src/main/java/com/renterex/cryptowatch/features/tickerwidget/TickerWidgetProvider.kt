/*
 * Drives a home-screen price widget. Each update request first shows a sync icon on every widget.
 * It then loads each widget's stored config from the database and fetches the matching ticker on
 * an IO thread, pairing the two before rendering on the main thread. Rendering fills in price, 24h
 * change, coin icon and trend arrow, sizes text by the widget's reported max width, and wires the
 * refresh button to a broadcast that re-enters onUpdate. A failure anywhere in the stream swaps
 * the refresh icon for a problem icon. The companion builds and sends those update broadcasts, and
 * a size change toggles the refresh button before requesting a full update.
 */
package com.renterex.cryptowatch.features.tickerwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.View
import android.widget.RemoteViews
import com.crashlytics.android.Crashlytics
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.features.main.MainActivity
import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase
import com.renterex.cryptowatch.shared.data.ticker.Ticker
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository
import com.renterex.cryptowatch.shared.model.TickerWidgetConfig
import com.renterex.cryptowatch.shared.util.PairSymbolFormatter
import com.renterex.cryptowatch.shared.util.formatDecimal
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject
import timber.log.Timber

class TickerWidgetProvider : AppWidgetProvider(), KoinComponent {

  /**
   * Collects the subscription created by each onUpdate call.
   */
  private val disposables = CompositeDisposable()

  /**
   * Both dependencies are resolved lazily through Koin on first use, which happens on the IO
   * scheduler inside the update stream.
   */
  private val database by inject<CryptoWatchDatabase>()
  private val tickerRepo by inject<TickerRepository>()

  override fun onUpdate(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetIds: IntArray
  ) {
    Crashlytics.log("TickerWidgetProvider.onUpdate")
    // A partial update changes only the refresh icon, so the existing price text stays in place
    // while data loads.
    val loadingLayout = RemoteViews(context.packageName, R.layout.widget_ticker)
    loadingLayout.setImageViewResource(R.id.refresh_button, R.drawable.ic_sync_white_24dp)
    appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, loadingLayout)
    Timber.d("Processing list: $appWidgetIds")

    // Each widget id doubles as the database key of its config. flatMapSingle lets the ticker
    // fetches overlap, so widgets may render in any order. The first error ends the whole stream,
    // so ids not yet rendered stay unrendered.
    val disposable =
      Observable.fromIterable(appWidgetIds.toList())
        .map { database.tickerWidgetDao().findById(it.toLong()) }
        .flatMapSingle { config ->
          Single.zip(
            Single.just(config),
            tickerRepo.getTicker(config.coin.coinMarketCapId, config.currency, config.exchange),
            BiFunction<TickerWidgetConfig, Ticker, ConfigWithTicker> { t, u ->
              ConfigWithTicker(
                t,
                u
              )
            }
          )
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { (config, ticker) ->
            renderWidget(context, appWidgetIds, appWidgetManager, config, ticker)
          },
          { throwable ->
            showError(context, appWidgetManager, appWidgetIds, throwable)
          }
        )

    disposables += disposable
  }

  /**
   * Pairs a widget's config with its fetched ticker, and as a data class lets the subscriber
   * destructure it into (config, ticker).
   */
  data class ConfigWithTicker(val config: TickerWidgetConfig, val ticker: Ticker)

  private fun renderWidget(
    context: Context,
    appWidgetIds: IntArray,
    appWidgetManager: AppWidgetManager,
    config: TickerWidgetConfig,
    ticker: Ticker
  ) {
    val views = RemoteViews(context.packageName, R.layout.widget_ticker)


    /**
     * appWidgetMaxWidth is in dp, and 195 or less counts as small. For example, 180 gives
     * 13sp/18sp text and hides the refresh button, while 250 gives 18sp/26sp and shows it.
     */
    val appWidgetOptions = appWidgetManager.getAppWidgetOptions(config.id.toInt())
    val isSmallWidget = (appWidgetOptions != null && appWidgetOptions.containsKey("appWidgetMaxWidth") && appWidgetOptions.getInt("appWidgetMaxWidth") <= 195)
    Timber.d("Is small widget: $isSmallWidget for width: ${appWidgetOptions.getInt("appWidgetMaxWidth")}")
    val digitSize = if (isSmallWidget) 13F else 18F
    val digitSizeDecimal = if (isSmallWidget) 18F else 26F
    views.setViewVisibility(R.id.refresh_button, if (isSmallWidget) View.GONE else View.VISIBLE)
    val firstLine = ticker.formatPrice()


    /**
     * A null 24h change drops the prefix, so the second line is only the coin symbol. Otherwise
     * the change is formatted with 2 decimals and followed by "% - ".
     */
    val change = ticker.percentChange24h?.run { "${formatDecimal(this, 2)}% - " } ?: ""

    val secondLine = "$change${config.coin.symbol}"


    views.setTextViewText(R.id.text_first_line, firstLine)
    views.setTextViewText(R.id.text_second_line, secondLine)
    views.setImageViewResource(R.id.refresh_button, R.drawable.ic_refresh)
    views.setImageViewResource(R.id.image_coin, config.coin.getIconRes(context))

    /**
     * Prices needing 6 or more decimal places get the smaller text size so the long figure fits.
     */
    if (PairSymbolFormatter.decimalPlacesFor(ticker.price) >= 6) {
      views.setTextViewTextSize(R.id.text_first_line, COMPLEX_UNIT_SP, digitSize)
    } else {
      views.setTextViewTextSize(R.id.text_first_line, COMPLEX_UNIT_SP, digitSizeDecimal)
    }

    /**
     * A null change defaults to 1.0 and picks the up arrow, but the arrow is then hidden for null.
     * A change of exactly 0 picks the down arrow.
     */
    views.setImageViewResource(R.id.image_trend,
        if ((ticker.percentChange24h ?: 1.0) > 0) {
          R.drawable.ic_trending_up_white_24dp
        } else {
          R.drawable.ic_trending_down_white_24dp
        })
    views.setViewVisibility(R.id.image_trend,
        if (ticker.percentChange24h != null) View.VISIBLE else View.GONE)

    /**
     * The intent carries every id passed to onUpdate. Request code 0 with FLAG_UPDATE_CURRENT
     * makes these broadcasts share one PendingIntent whose extras the latest call replaces.
     */
    views.setOnClickPendingIntent(R.id.refresh_button, PendingIntent.getBroadcast(context, 0,
        IntentFactory.buildUpdateIntent(context, appWidgetIds), PendingIntent.FLAG_UPDATE_CURRENT))

    views.setOnClickPendingIntent(R.id.widget_price_container, PendingIntent.getActivity(context,
        0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))

    /**
     * A full update replaces this widget's whole layout, including the loading icon set in
     * onUpdate.
     */
    appWidgetManager.updateAppWidget(config.id.toInt(), views)
  }

  private fun showError(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetIds: IntArray,
    throwable: Throwable
  ) {
    // Only the refresh icon and its click target change, so the last rendered price stays visible;
    // every id in the batch gets the error state.
    val errorLayout = RemoteViews(context.packageName, R.layout.widget_ticker)
    errorLayout.setImageViewResource(R.id.refresh_button, R.drawable.ic_sync_problem_white_24dp)
    errorLayout.setOnClickPendingIntent(R.id.refresh_button, PendingIntent.getBroadcast(context, 0,
        IntentFactory.buildUpdateIntent(context, appWidgetIds), PendingIntent.FLAG_UPDATE_CURRENT))

    appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, errorLayout)
    Timber.e(throwable, "Error updating ticker widget")
  }

  /**
   * The name lets methods in this class call it as IntentFactory.
   */
  companion object IntentFactory {

    /**
     * Nothing is broadcast when no widget of this provider is placed.
     */
    fun sendUpdate(context: Context) {
      getWidgetIds(context)
        .let { widgetIds ->
          if (!widgetIds.isEmpty()) {
            context.sendBroadcast(buildUpdateIntent(context, widgetIds))
          }
        }
    }

    /**
     * With no ids given, every placed widget of this provider is targeted. The update action plus
     * EXTRA_APPWIDGET_IDS makes AppWidgetProvider route the broadcast to onUpdate.
     */
    fun buildUpdateIntent(context: Context, ids: IntArray? = null) =
      (ids ?: getWidgetIds(context)).let {
        val widgetIds = it
        Intent(context, TickerWidgetProvider::class.java).apply {
          action =
            AppWidgetManager.ACTION_APPWIDGET_UPDATE
          putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
        }
      }

    private fun getWidgetIds(context: Context) =
      AppWidgetManager.getInstance(context)
        .run { getAppWidgetIds(ComponentName(context, TickerWidgetProvider::class.java)) }
  }

  /**
   * Uses the same 195 cutoff as renderWidget, but a missing width reads as 0 and so counts as
   * small. It then requests a full update so text sizes are recomputed.
   */
  override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
    val views = RemoteViews(context.packageName, R.layout.widget_ticker)
    Timber.d("Column size after onAppWidgetOptionsChanged: ${newOptions.getInt("appWidgetMaxWidth")}")
    if (newOptions.getInt("appWidgetMaxWidth") <= 195) {
      views.setViewVisibility(R.id.refresh_button, View.GONE)
    } else {
      views.setViewVisibility(R.id.refresh_button, View.VISIBLE)
    }

    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
    super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    sendUpdate(context)
  }
}
