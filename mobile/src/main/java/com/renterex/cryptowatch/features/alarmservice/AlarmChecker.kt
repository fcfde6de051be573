/*
 * Schedules a repeating background check of stored price alarms, runs that check and posts or
 * clears notifications. scheduleAlarmChecks sets a repeating broadcast back to AlarmChecker, but
 * only when no identical pending intent exists and at least one alarm is stored; it also creates
 * the notification channel. onReceive sends each broadcast to its handler. checkAlarms fetches a
 * ticker price for each enabled alarm and notifies through showNotification when the target is
 * crossed. The notification's Disable action comes back as another broadcast that disableAlarm
 * handles.
 */
package com.renterex.cryptowatch.features.alarmservice

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.support.v4.app.NotificationCompat
import com.crashlytics.android.Crashlytics
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.features.main.MainActivity
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.dao.PriceAlarmDao
import com.renterex.cryptowatch.shared.data.ticker.Ticker
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository
import com.renterex.cryptowatch.shared.model.PriceAlarm
import com.renterex.cryptowatch.shared.util.formatNumber
import com.renterex.cryptowatch.shared.util.koin
import com.renterex.cryptowatch.shared.util.rx.AppSchedulers
import java.util.Locale
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext
import org.koin.standalone.KoinComponent

class AlarmChecker: BroadcastReceiver(), KoinComponent {

	companion object {
		/**
		 * Called from onReceive after boot or an app update, since AlarmManager drops its alarms
		 * on reboot.
		 */
		fun scheduleAlarmChecks(context: Context) {
			if (isCheckScheduled(context)) {
				Timber.d("Nothing to do here, alarm already scheduled.")
				return
			}

			val koinContext = org.koin.Koin.koin
			val parameters = { emptyMap<String, Any>() }
			val name = ""
			// look the dao up by type, or by name when one is given
			val alarmDao: PriceAlarmDao = if (name.isEmpty()) {
				val type = PriceAlarmDao::class
				koinContext.resolveInstance(type, parameters, { koinContext.beanRegistry.searchAll(type) })
			} else {
				koinContext.resolveInstance(PriceAlarmDao::class, parameters, { koinContext.beanRegistry.searchByName(name, PriceAlarmDao::class) })
			}
			// firstOrError reads the alarm list once instead of following later changes, and an
			// empty list leaves nothing scheduled.
			alarmDao.getAlarms()
				.firstOrError()
				.subscribe(Consumer<List<PriceAlarm>> {
					if (it.isEmpty()) {
						Timber.d("No alarms to monitor")
						return@Consumer
					}
					val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

					// The request code, target class and action must stay identical to
					// isCheckScheduled, or that lookup stops finding this pending intent.
					val pendingIntent = PendingIntent.getBroadcast(context, 234,
						Intent(context, AlarmChecker::class.java).setAction("com.example.cryptowatch.CHECK_ALARMS"),
						PendingIntent.FLAG_UPDATE_CURRENT)

					// schedule every 30 mins
					val interval = 1000L * 60 * 30
					// The first check is due right away, then roughly every 1,800,000 ms (1000 ×
					// 60 × 30), as the system may batch inexact alarms.
					alarmManager.setInexactRepeating(
						AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime(),
						interval,
						pendingIntent
					)
					Timber.d("ALARM SCHEDULED!")
					createNotificationChannel(context)
				},
					Consumer<Throwable> {
						Timber.e(it, "Nothing to setup?")
					}
				)
		}

		private fun isCheckScheduled(context: Context): Boolean {
			// FLAG_NO_CREATE returns null rather than creating one, so a non-null result means a
			// matching broadcast is already registered.
			val alarmUp = PendingIntent.getBroadcast(context, 234,
				Intent(context, AlarmChecker::class.java).setAction("com.example.cryptowatch.CHECK_ALARMS"),
				PendingIntent.FLAG_NO_CREATE) != null
			return alarmUp
		}

		@SuppressLint("NewApi")
		fun createNotificationChannel(context: Context) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				val alarmNotificationChannel = NotificationChannel("price_alarms", "Price Alarms", NotificationManager.IMPORTANCE_HIGH)
				alarmNotificationChannel.enableLights(true)
				alarmNotificationChannel.lightColor = context.resources.getColor(R.color.accent)
				alarmNotificationChannel.enableVibration(true)
				alarmNotificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300)

				val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
				notificationManager.createNotificationChannel(alarmNotificationChannel)
			}
		}
	}

	/**
	 * Collects the subscriptions started by checkAlarms and disableAlarm.
	 */
	private val disposables = CompositeDisposable()

	/**
	 * Resolved from Koin on first use, not when the receiver is created.
	 */
	private val alarmDao: PriceAlarmDao by lazy {
		val koinContext = StandAloneContext.koinContext
		val name = ""
		val parameters = emptyParameters()
		// look the dao up by type, or by name when one is given
		if (name.isEmpty()) {
			val type = PriceAlarmDao::class
			koinContext.resolveInstance(type, parameters, { koinContext.beanRegistry.searchAll(type) })
		} else {
			koinContext.resolveInstance(PriceAlarmDao::class, parameters, { koinContext.beanRegistry.searchByName(name, PriceAlarmDao::class) })
		}
	}

	private val tickerRepository: TickerRepository by lazy {
		val koinContext = StandAloneContext.koinContext
		val name = ""
		val parameters = emptyParameters()
		// look the repository up by type, or by name when one is given
		if (name.isEmpty()) {
			val type = TickerRepository::class
			koinContext.resolveInstance(type, parameters, { koinContext.beanRegistry.searchAll(type) })
		} else {
			koinContext.resolveInstance(TickerRepository::class, parameters, { koinContext.beanRegistry.searchByName(name, TickerRepository::class) })
		}
	}

	override fun onReceive(context: Context, intent: Intent?) {
		Crashlytics.log("AlarmChecker onReceive action: ${intent?.action}")
		// A missing intent falls through to the else branch.
		when (intent?.action) {
			Intent.ACTION_BOOT_COMPLETED,
			Intent.ACTION_MY_PACKAGE_REPLACED -> scheduleAlarmChecks(context)
			"com.example.cryptowatch.CHECK_ALARMS" -> {
				Timber.d("Alarm intent received, checking now...")
				checkAlarms(context)
			}
			"com.example.cryptowatch.DISABLE_ALARM" -> {
				// A missing extra becomes -1, which disableAlarm ignores.
				disableAlarm(context, intent.extras?.getLong("com.example.cryptowatch.ALARM_ID", -1) ?: -1)
			}
			else -> Timber.d("Unknown action received: ${intent?.action}")
		}
	}

	/**
	 * Only alarms with enabled set are priced, with one ticker request per alarm. A failed request
	 * gives back the alarm without a new price, so one failure does not end the stream for the
	 * other alarms. doFinally calls finish whether the stream completes or fails.
	 */
	private fun checkAlarms(context: Context) {
		// Keeps the broadcast open until every alarm is checked, so the process lives that long.
		val result = goAsync()
		val subscr = alarmDao.getAlarms()
			.firstOrError()
			.flattenAsFlowable(Function<List<PriceAlarm>, List<PriceAlarm>> { it })
			.filter { it.enabled }
			.flatMapSingle { alarm ->
				tickerRepository.getTicker(alarm.coin.coinMarketCapId, alarm.currency, alarm.exchange)
					.map(Function<Ticker, PriceAlarm> {
						alarm.retrievedPrice = it.price
						alarm
					})
					.onErrorReturn(Function<Throwable, PriceAlarm> { alarm })
			}
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doFinally { result.finish() }
			.subscribe({ alarm ->
				if (isTriggered(alarm)) {
					showNotification(context, alarm)
				} else {
					Timber.d("No need to trigger alarm for ${alarm.coin.name} with id ${alarm.id}")
				}
			}, {
				Timber.e(it, "Failed to check alarms")
			})
		disposables.add(subscr)
	}

	/**
	 * retrievedPrice is non-null here because isTriggered returns true only after that null check.
	 * The small icon falls back to a generic coin when no CoinType matches the CoinMarketCap id.
	 */
	private fun showNotification(context: Context, alarm: PriceAlarm) {
		val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

		// disableAlarm finds the notification to cancel by calculating this same hashCode.
		val notificationId = alarm.hashCode()

		val alarmBuilder = NotificationCompat.Builder(context, "price_alarms")
			.setContentTitle("Price alarm for ${alarm.coin.name}!")
			.setAutoCancel(true)
			.addAction(
				R.drawable.ic_alarm_off_black_24dp, "Disable", createDisableIntent(context, alarm.id)
			)
			.setSubText("${alarm.coin.symbol} @ ${alarm.currency.symbol}${formatNumber(alarm.retrievedPrice!!) }")
			.setContentText("The price of ${alarm.coin.name} is now ${alarm.trigger.prettyPrint(alarm.targetPrice, alarm.currency).toLowerCase(Locale.US)}! ${alarm.coin.symbol} @ ${alarm.currency.symbol}${formatNumber(alarm.retrievedPrice!!) }")
			.setSmallIcon(CoinType.findByCoinMarketCapId(alarm.coin.coinMarketCapId)?.getIconId(context) ?: R.drawable.generic_coin)
			.setContentIntent(createMainIntent(context))

		notificationManager.notify(notificationId, alarmBuilder.build())
	}

	/**
	 * Tapping the notification opens MainActivity with the ALARMS action. It has a fixed request
	 * code, so FLAG_UPDATE_CURRENT reuses a single pending intent.
	 */
	private fun createMainIntent(context: Context): PendingIntent {
		val intent = Intent(context, MainActivity::class.java).apply {
			action = "com.renterex.cryptowatch.ALARMS"
		}
		val pIntent = PendingIntent.getActivity(context, 939,
			intent, PendingIntent.FLAG_UPDATE_CURRENT)
		return pIntent
	}

	private fun createDisableIntent(context: Context, alarmId: Long): PendingIntent {
		val intent = Intent(context, AlarmChecker::class.java).apply {
			action = "com.example.cryptowatch.DISABLE_ALARM"
			putExtra("com.example.cryptowatch.ALARM_ID", alarmId)
		}
		// Using the alarm id as the request code gives each alarm its own pending intent. With a
		// shared code, FLAG_UPDATE_CURRENT would swap the ALARM_ID extra on earlier notifications.
		// toInt keeps only the low 32 bits of the id.
		val pIntent = PendingIntent.getBroadcast(context, alarmId.toInt(),
			intent, PendingIntent.FLAG_UPDATE_CURRENT)
		return pIntent
	}

	private fun disableAlarm(context: Context, alarmId: Long) {
		// Returns early on -1, the default from onReceive when the intent has no id.
		if (alarmId < 0) return
		// The DAO read and update run inside fromAction, so they run on whatever scheduler
		// AppSchedulers applies. An unknown id does nothing.
		val subscr = io.reactivex.Completable.fromAction(io.reactivex.functions.Action {
			val alarm = alarmDao.getAlarm(alarmId)
			alarm?.also {
				// The hash is taken before enabled is changed, matching the alarm's state when
				// showNotification hashed it.
				val notificationId = alarm.hashCode()
				alarm.enabled = false
				alarmDao.update(alarm)
				val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
				notificationManager.cancel(notificationId)
			}
		})
			.compose(AppSchedulers.applySchedulers<Any>())
			.subscribe(io.reactivex.functions.Action {
				Timber.d("Disabled alarm with id $alarmId")
			}, Consumer<Throwable> {
				Timber.e(it, "Failed to disable alarm")
			})
		disposables.add(subscr)
	}

	/**
	 * Both comparisons are inclusive. ABOVE with target 100 triggers at price 100 or higher. BELOW
	 * with target 100 does not trigger at 101. An alarm with no retrieved price never triggers.
	 */
	private fun isTriggered(alarm: PriceAlarm): Boolean {
		if (!alarm.enabled) return false
		val currentPrice = alarm.retrievedPrice ?: return false
		return when (alarm.trigger) {
			PriceAlarm.AlarmTrigger.ABOVE -> alarm.targetPrice <= currentPrice
			PriceAlarm.AlarmTrigger.BELOW -> alarm.targetPrice >= currentPrice
		}
	}

}
