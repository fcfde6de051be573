/*
 * Drives the price-alarm feature in Robolectric, both through the alarms screen and through the
 * scheduled check. UI tests open MainActivity on the alarms tab, create and edit alarms through
 * the dialog, and read rows from a RecyclerView laid out at a fixed size. Check tests insert
 * alarms directly, replay the intent AlarmManager holds, and inspect the posted notifications and
 * their intents. Stored state is always read through the DAO via io, and one exchange server
 * serves the whole class.
 */
package com.renterex.cryptowatch.features.alarm

import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.texts
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.prefs.AppPreferences
import com.renterex.cryptowatch.features.alarmservice.AlarmChecker
import com.renterex.cryptowatch.features.createalarm.CreateAlarmDialog
import com.renterex.cryptowatch.features.detail.widget.ToggleView
import com.renterex.cryptowatch.features.main.MainActivity
import com.renterex.cryptowatch.features.watchconfig.CoinSpinnerAdapter
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.dao.PriceAlarmDao
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PriceAlarm
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    companion object {
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val dao get() = StandAloneContext.koinContext.get<PriceAlarmDao>()
    private lateinit var activity: MainActivity
    /**
     * The cast fails unless the container holds AlarmFragment, so this is only usable after
     * openAlarms.
     */
    private val fragment get() = activity.supportFragmentManager.findFragmentById(R.id.layout_container) as AlarmFragment

    /**
     * Runs block on the io scheduler and waits for its result, keeping database calls off the
     * test's main thread.
     */
    private fun <T> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * The list is measured and laid out at an exact 1080 × 4000 px so it creates child views; only
     * rows that fit in that height are returned.
     */
    private fun rows(): List<View> = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view).run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        (0 until childCount).map { getChildAt(it) }
    }

    private fun row(coin: String) = rows().single { texts(it).contains(coin) }

    private fun openAlarms() {
        StandAloneContext.koinContext.get<AppPreferences>().setIntroductionDialogShown(true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_alarms
        settle()
    }

    private fun dialog() = activity.supportFragmentManager.findFragmentByTag(CreateAlarmDialog.tag) as DialogFragment?

    /** Fills the alarm dialog as a user does; null values are left as the dialog shows them. */
    private fun fillDialog(coin: CoinType?, below: Boolean, price: String?) {
        val view = dialog()!!.view!!
        coin?.let {
            val spinner = view.findViewById<SearchableSpinner>(R.id.coin_spinner)
            spinner.setSelection((spinner.adapter as CoinSpinnerAdapter).indexOfCoin(it.toSelectableCoin()))
        }
        val currencies = view.findViewById<android.widget.Spinner>(R.id.currency_spinner)
        val adapter = currencies.adapter as com.renterex.cryptowatch.features.watchconfig.CurrencySpinnerAdapter
        // Currency is always set to USD, which is why the rows show $ prices; first throws if the
        // adapter offers no USD.
        currencies.setSelection((0 until adapter.count).first { adapter.getCurrencyAt(it) == Currency.USD })
        settle()
        // One click flips the trigger toggle; with below false it is left as shown, so editing a
        // Below alarm keeps it Below.
        if (below) view.findViewById<ToggleView>(R.id.trigger_type_toggle_view).performClick()
        price?.let { view.findViewById<EditText>(R.id.target_price_edittext).setText(it) }
        settle()
        view.findViewById<View>(R.id.secondary_save_alarm_button).performClick()
        settle()
    }

    private fun createAlarm(coin: CoinType?, below: Boolean, price: String?) {
        fragment.view!!.findViewById<View>(R.id.fab_add_alarm).performClick()
        settle()
        fillDialog(coin, below, price)
    }

    @Test
    fun alarmsAreCreatedAndEdited() {
        openAlarms()
        createAlarm(CoinType.Bitcoin, false, "30000")
        createAlarm(CoinType.Ethereum, true, "2000")
        assertTrue(texts(row("Bitcoin")).contains("Above $30,000"))
        assertTrue(texts(row("Ethereum")).contains("Below $2,000"))
        row("Ethereum").performClick()
        settle()
        // Null coin and false keep Ethereum and its Below trigger, so only the price changes, to
        // 2500.
        fillDialog(null, false, "2500")
        assertTrue(texts(row("Ethereum")).contains("Below $2,500"))
        // Two stored alarms after the edit show the edit replaced the Ethereum alarm rather than
        // adding a third.
        assertEquals(2, io { dao.alarms.blockingFirst() }.size)
    }

    @Test
    fun alarmIsDisabledAndDeletedWithUndo() {
        openAlarms()
        createAlarm(CoinType.Bitcoin, false, "30000")
        row("Bitcoin").findViewById<Switch>(R.id.switch_enabled).performClick()
        settle()
        assertFalse(io { dao.alarms.blockingFirst() }.single().enabled)
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // ItemTouchHelper registers itself as an item decoration, so it is found there; its
        // private mCallback is read by reflection so onSwiped can be called without a gesture.
        val swipe = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(swipe) as ItemTouchHelper.Callback
        callback.onSwiped(list.getChildViewHolder(row("Bitcoin")), ItemTouchHelper.LEFT)
        settle()
        // The swipe removes the alarm from the database at once, and the Undo click below must
        // bring it back with the same trigger and price.
        assertTrue(io { dao.alarms.blockingFirst() }.isEmpty())
        // Depth-first search of the window for a TextView reading Undo in any letter case; the
        // first match is clicked, and !! fails the test if there is none.
        fun find(view: View): View? = if (view is TextView && view.text.toString().equals("Undo", true)) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).mapNotNull { find(group.getChildAt(it)) }.firstOrNull() }
        find(activity.window.decorView)!!.performClick()
        settle()
        assertEquals(1, io { dao.alarms.blockingFirst() }.size)
        assertTrue(texts(row("Bitcoin")).contains("Above $30,000"))
    }

    @Test
    fun incompleteAlarmIsNotStored() {
        openAlarms()
        createAlarm(null, false, null)
        assertEquals("Alarm not configured correctly", ShadowToast.getTextOfLatestToast())
        assertTrue(io { dao.alarms.blockingFirst() }.isEmpty())
    }

    /**
     * Inserts four alarms and writes each generated id back, so later lookups such as
     * getAlarm(bitcoin.id) find the stored row; Ripple's alarm is stored disabled.
     */
    private fun storeAlarms(): List<PriceAlarm> = listOf(
        PriceAlarm(coin = CoinType.Bitcoin.toSelectableCoin(), trigger = PriceAlarm.AlarmTrigger.ABOVE, targetPrice = 30000.0),
        PriceAlarm(coin = CoinType.Ethereum.toSelectableCoin(), trigger = PriceAlarm.AlarmTrigger.BELOW, targetPrice = 2000.0),
        PriceAlarm(coin = CoinType.Litecoin.toSelectableCoin(), exchange = Exchange.Bitstamp, currency = Currency.EUR, trigger = PriceAlarm.AlarmTrigger.BELOW, targetPrice = 100.0),
        PriceAlarm(coin = CoinType.Ripple.toSelectableCoin(), trigger = PriceAlarm.AlarmTrigger.ABOVE, targetPrice = 0.1, enabled = false)
    ).onEach { it.id = io { dao.insert(it) } }

    /**
     * The broadcast AlarmManager delivers when the scheduled check comes due; the notifications are those posted by the
     * time the receiver reports the broadcast handled.
     */
    private fun fireScheduledCheck(): List<Notification> {
        AlarmChecker.scheduleAlarmChecks(app)
        settle()
        val alarmManager = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager)
        // The PendingIntent of the next AlarmManager entry is unwrapped to its saved intent; !!
        // fails if scheduling registered none.
        val check = shadowOf(alarmManager.nextScheduledAlarm!!.operation).savedIntent
        var posted: List<Notification>? = null
        // The result receiver of an ordered broadcast runs after all other receivers, so posted is
        // set once the check has handled it; the !! at the end fails if it never ran.
        app.sendOrderedBroadcast(check, null, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            }
        }, null, 0, null, null)
        settle()
        return posted!!
    }

    @Test
    fun scheduledCheckNotifiesTheCrossedAlarmsOnly() {
        storeAlarms()
        val notifications = fireScheduledCheck()
        // Sorted so posting order does not matter; Ethereum's and Ripple's alarms must not notify,
        // Ripple's because it is disabled.
        assertEquals(listOf("Price alarm for Bitcoin!", "Price alarm for Litecoin!"),
            notifications.map { it.extras.getString(Notification.EXTRA_TITLE) }.sorted())
    }

    @Test
    fun disableActionDisablesTheAlarm() {
        val bitcoin = storeAlarms().first()
        val notification = fireScheduledCheck().single { it.extras.getString(Notification.EXTRA_TITLE) == "Price alarm for Bitcoin!" }
        // The Disable action's saved intent is handed straight to a new AlarmChecker instead of
        // being broadcast.
        val disable = shadowOf(notification.actions.single { it.title == "Disable" }.actionIntent).savedIntent
        AlarmChecker().onReceive(app, disable)
        settle()
        assertFalse(io { dao.getAlarm(bitcoin.id) }.enabled)
        // Of the two notifications, Bitcoin's and Litecoin's, exactly one remains after the
        // disable action.
        assertEquals(1, shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.size)
    }

    @Test
    fun notificationTapOpensTheAlarmsSection() {
        storeAlarms()
        val tap = shadowOf(fireScheduledCheck().first().contentIntent).savedIntent
        StandAloneContext.koinContext.get<AppPreferences>().setIntroductionDialogShown(true)
        // The activity is built with the notification's tap intent and must show AlarmFragment
        // without the test selecting the tab.
        val opened = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        assertTrue(opened.supportFragmentManager.findFragmentById(R.id.layout_container) is AlarmFragment)
    }
}
