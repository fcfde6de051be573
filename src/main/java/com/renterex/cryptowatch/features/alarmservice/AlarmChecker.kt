package com.renterex.cryptowatch.features.alarmservice

import a.d.d.g
import a.d.d.h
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
import com.renterex.cryptowatch.shared.util.getKoinContext
import com.renterex.cryptowatch.shared.util.rx.RxSchedulers
import java.util.Locale

class AlarmChecker: BroadcastReceiver(), org.b.f.a_2 {

	companion object {
		fun scheduleAlarmChecks(context: Context) {
			if (isCheckScheduled(context)) {
				d.a.a_2.a("Nothing to do here, alarm already scheduled.")
				return
			}

			val koinContext = getKoinContext(org.b.a_2.a)
			val parameters = { emptyMap<String, Any>() }
			val name = ""
			// look the dao up by type, or by name when one is given
			val alarmDao: PriceAlarmDao = if (name.isEmpty()) {
				val type = PriceAlarmDao::class
				koinContext.a(type, parameters, { koinContext.a().a(type) })
			} else {
				koinContext.a(PriceAlarmDao::class, parameters, { koinContext.a().a(name, PriceAlarmDao::class) })
			}
			alarmDao.all()
				.b()
				.a(g<List<PriceAlarm>> {
					// With no stored alarms, nothing is scheduled and no channel is created. A
					// later boot or package-replaced broadcast tries again.
					if (it.isEmpty()) {
						d.a.a_2.a("No alarms to monitor")
						return@g
					}
					val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

					// The request code and action must stay in step with isCheckScheduled.
					// Otherwise the duplicate check never finds this alarm.
					val pendingIntent = PendingIntent.getBroadcast(context, 234,
						Intent(context, AlarmChecker::class.java).setAction("com.example.cryptowatch.CHECK_ALARMS"),
						PendingIntent.FLAG_UPDATE_CURRENT)

					// schedule every 30 mins
					val interval = 1000L * 60 * 30
					// The first trigger is "now", so a check runs right after scheduling. After
					// that it runs about every 1,800,000 ms, with inexact batching by the system.
					alarmManager.setInexactRepeating(
						AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime(),
						interval,
						pendingIntent
					)
					d.a.a_2.a("ALARM SCHEDULED!")
					createNotificationChannel(context)
				},
					g<Throwable> {
						d.a.a_2.b(it, "Nothing to setup?")
					}
				)
		}

		private fun isCheckScheduled(context: Context): Boolean {
			// FLAG_NO_CREATE returns null unless a matching PendingIntent exists. It matches only
			// while the request code 234 and the action stay identical to the ones used when
			// scheduling.
			val alarmUp = PendingIntent.getBroadcast(context, 234,
				Intent(context, AlarmChecker::class.java).setAction("com.example.cryptowatch.CHECK_ALARMS"),
				PendingIntent.FLAG_NO_CREATE) != null
			return alarmUp
		}

		@SuppressLint("NewApi")
		fun createNotificationChannel(context: Context) {
			// Notification channels exist only from API 26. Creating a channel whose id already
			// exists does not reset the user's settings for it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				val alarmNotificationChannel = NotificationChannel("price_alarms", "Price Alarms", NotificationManager.IMPORTANCE_HIGH)
				alarmNotificationChannel.enableLights(true)
				alarmNotificationChannel.lightColor = context.resources.getColor(R.color.accent)
				alarmNotificationChannel.enableVibration(true)
				// The values are in milliseconds, alternating off and on, starting with a 100 ms
				// delay.
				alarmNotificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300)

				val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
				notificationManager.createNotificationChannel(alarmNotificationChannel)
			}
		}
	}

	private val disposables = a.d.b.b_2()

	private val alarmDao: PriceAlarmDao by lazy {
		val koinContext = org.b.f.b_2.b_4.a() as org.b.b_2
		val name = ""
		val parameters = org.b.c.a.c_2.a()
		// look the dao up by type, or by name when one is given
		if (name.isEmpty()) {
			val type = PriceAlarmDao::class
			koinContext.a(type, parameters, { koinContext.a().a(type) })
		} else {
			koinContext.a(PriceAlarmDao::class, parameters, { koinContext.a().a(name, PriceAlarmDao::class) })
		}
	}

	private val tickerRepository: TickerRepository by lazy {
		val koinContext = org.b.f.b_2.b_4.a() as org.b.b_2
		val name = ""
		val parameters = org.b.c.a.c_2.a()
		// look the repository up by type, or by name when one is given
		if (name.isEmpty()) {
			val type = TickerRepository::class
			koinContext.a(type, parameters, { koinContext.a().a(type) })
		} else {
			koinContext.a(TickerRepository::class, parameters, { koinContext.a().a(name, TickerRepository::class) })
		}
	}

	override fun onReceive(context: Context, intent: Intent?) {
		Crashlytics.log("AlarmChecker onReceive action: ${intent?.action}")
		when (intent?.action) {
			// Boot clears AlarmManager alarms, so the repeating check is set up again here.
			Intent.ACTION_BOOT_COMPLETED,
			Intent.ACTION_MY_PACKAGE_REPLACED -> scheduleAlarmChecks(context)
			"com.example.cryptowatch.CHECK_ALARMS" -> {
				d.a.a_2.a("Alarm intent received, checking now...")
				checkAlarms(context)
			}
			"com.example.cryptowatch.DISABLE_ALARM" -> {
				// A missing extra becomes -1, which disableAlarm ignores.
				disableAlarm(context, intent.extras?.getLong("com.example.cryptowatch.ALARM_ID", -1) ?: -1)
			}
			else -> d.a.a_2.a("Unknown action received: ${intent?.action}")
		}
	}

	private fun checkAlarms(context: Context) {
		val subscr = alarmDao.all()
			.b()
			.b(h<List<PriceAlarm>, List<PriceAlarm>> { it })
			.filter { it.enabled }
			.flatMapSingle { alarm ->
				tickerRepository.getTicker2(alarm.coin.id, alarm.currency, alarm.exchange)
					.d(h<Ticker, PriceAlarm> {
						alarm.retrievedPrice = it.price
						alarm
					})
					.e(h<Throwable, PriceAlarm> { alarm })
			}
			.subscribeOn(a.d.k.a_2.b())
			.observeOn(a.d.a.b.a_2.a())
			.subscribe({ alarm ->
				if (isTriggered(alarm)) {
					showNotification(context, alarm)
				} else {
					d.a.a_2.a("No need to trigger alarm for ${alarm.coin.name} with id ${alarm.id}")
				}
			}, {
				d.a.a_2.b(it, "Failed to check alarms")
			})
		a.d.j.a_2.a(disposables, subscr)
	}

	private fun showNotification(context: Context, alarm: PriceAlarm) {
		val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

		// disableAlarm cancels by recomputing this hash from the stored alarm, so the id has to be
		// reproducible from the alarm alone.
		val notificationId = alarm.hashCode()

		// The channel id must match the one created in createNotificationChannel.
		val alarmBuilder = NotificationCompat.Builder(context, "price_alarms")
			.a("Price alarm for ${alarm.coin.name}!")
			.a(true)
			.addAction(
				R.drawable.ic_alarm_off_black_24dp, "Disable", createDisableIntent(context, alarm.id)
			)
			.c("${alarm.coin.symbol} @ ${alarm.currency.symbol}${formatNumber(alarm.retrievedPrice!!) }")
			.b("The price of ${alarm.coin.name} is now ${alarm.trigger.prettyPrint(alarm.targetPrice, alarm.currency).toLowerCase(Locale.US)}! ${alarm.coin.symbol} @ ${alarm.currency.symbol}${formatNumber(alarm.retrievedPrice!!) }")
			.a(CoinType.fromId(alarm.coin.id)?.getIconRes(context) ?: R.drawable.generic_coin)
			.a(createMainIntent(context))

		notificationManager.notify(notificationId, alarmBuilder.b())
	}

	private fun createMainIntent(context: Context): PendingIntent {
		val intent = Intent(context, MainActivity::class.java).apply {
			action = "com.example.cryptowatch.ALARMS"
		}
		// A fixed request code means every notification shares one content PendingIntent.
		val pIntent = PendingIntent.getActivity(context, 939,
			intent, PendingIntent.FLAG_UPDATE_CURRENT)
		return pIntent
	}

	private fun createDisableIntent(context: Context, alarmId: Long): PendingIntent {
		val intent = Intent(context, AlarmChecker::class.java).apply {
			action = "com.example.cryptowatch.DISABLE_ALARM"
			putExtra("com.example.cryptowatch.ALARM_ID", alarmId)
		}
		// Each alarm id gets its own request code. PendingIntents that differ only in extras count
		// as the same, so a shared code would let FLAG_UPDATE_CURRENT overwrite the id in other
		// notifications' Disable action.
		val pIntent = PendingIntent.getBroadcast(context, alarmId.toInt(),
			intent, PendingIntent.FLAG_UPDATE_CURRENT)
		return pIntent
	}

	private fun disableAlarm(context: Context, alarmId: Long) {
		// Negative ids are treated as "no alarm given".
		if (alarmId < 0) return
		val subscr = a.d.b_2.a(a.d.d.a_2 {
			val alarm = alarmDao.getAlarm(alarmId)
			alarm?.also {
				// The hash is taken before enabled is changed, so it matches the state the alarm
				// had when its notification was posted.
				val notificationId = alarm.hashCode()
				alarm.enabled = false
				alarmDao.update(alarm)
				val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
				notificationManager.cancel(notificationId)
			}
		})
			.a(RxSchedulers.applyCompletableSchedulers())
			.a(a.d.d.a_2 {
				d.a.a_2.a("Disabled alarm with id $alarmId")
			}, g<Throwable> {
				d.a.a_2.b(it, "Failed to disable alarm")
			})
		a.d.j.a_2.a(disposables, subscr)
	}

	private fun isTriggered(alarm: PriceAlarm): Boolean {
		if (!alarm.enabled) return false
		// An alarm with no fetched price never triggers.
		val currentPrice = alarm.retrievedPrice ?: return false
		return when (alarm.trigger) {
			// Both bounds are inclusive. With a target of 100 and a price of 100, ABOVE and BELOW
			// both trigger.
			PriceAlarm.AlarmTrigger.ABOVE -> alarm.targetPrice <= currentPrice
			PriceAlarm.AlarmTrigger.BELOW -> alarm.targetPrice >= currentPrice
		}
	}

}
