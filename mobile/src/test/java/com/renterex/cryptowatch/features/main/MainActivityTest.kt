/*
 * Robolectric tests of the main screen. They check that the bottom navigation swaps the fragment
 * in the layout container, that an alarms launch action starts on that section, and that the
 * first-run dialog stores its answer and switches crash and analytics reporting to match. Each
 * test sets the introduction-dialog flag through the Koin-provided preferences before building the
 * activity, because that flag decides whether the dialog appears on start.
 */
package com.renterex.cryptowatch.features.main

import android.content.Intent
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AlertDialog
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.prefs.AppPreferences
import com.renterex.cryptowatch.features.alarm.AlarmFragment
import com.renterex.cryptowatch.features.marketcap.MarketCapFragment
import com.renterex.cryptowatch.features.portfolio.PortfolioFragment
import com.renterex.cryptowatch.features.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Looked up from the Koin context on every access rather than held, so each test reaches the
     * preferences instance the running app uses.
     */
    private val prefs get() = StandAloneContext.koinContext.get<AppPreferences>()

    /**
     * The fragment currently hosted in the container, or null if none is attached.
     */
    private fun section(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.layout_container)

    @Test
    fun bottomNavigationOpensTheFourSections() {
        prefs.setIntroductionDialogShown(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigation)
        assertTrue(section(activity) is PortfolioFragment)
        // The loop ends on the portfolio item, so it also checks returning to the starting section
        // after it has been replaced.
        for ((item, type) in listOf(R.id.navigation_coin_market_cap to MarketCapFragment::class.java, R.id.navigation_alarms to AlarmFragment::class.java,
                R.id.navigation_watch_config to SettingsFragment::class.java, R.id.navigation_portfolio to PortfolioFragment::class.java)) {
            navigation.selectedItemId = item
            // Fragment transactions are committed asynchronously on the main looper, so the looper
            // is idled before the container is read; without this the previous section would still
            // be found.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(type.isInstance(section(activity)))
        }
    }

    @Test
    fun alarmsActionOpensTheAlarmsSection() {
        prefs.setIntroductionDialogShown(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).setAction("com.renterex.cryptowatch.ALARMS")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue(section(activity) is AlarmFragment)
        // Both the shown fragment and the selected navigation item must follow the action, or the
        // bar would highlight a different section than the one displayed.
        assertEquals(R.id.navigation_alarms, activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
    }

    @Test
    fun introDialogStoresAndAppliesBothAnswers() {
        // Pairs each dialog button with the reporting state it should leave behind.
        for ((button, allowed) in listOf(AlertDialog.BUTTON_POSITIVE to true, AlertDialog.BUTTON_NEGATIVE to false)) {
            // Reset on each iteration so the dialog is shown again on the second launch.
            prefs.setIntroductionDialogShown(false)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            dialog.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(allowed, prefs.isCollectCrashAnalyticsData())
            assertEquals(allowed, Crashlytics.isEnabled())
            // The event name includes the button constant, so an event logged in the first
            // iteration cannot satisfy the check in the second.
            FirebaseAnalytics.getInstance(activity).logEvent("probe$button", null)
            assertEquals(allowed, FirebaseAnalytics.getInstance(activity).loggedEvents.any { it.first == "probe$button" })
            assertTrue(prefs.isIntroductionDialogShown())
            // Finished before the next launch so two main activities are not alive together in the
            // loop.
            activity.finish()
        }
        // The negative answer was the last one given, so reporting must still be disabled after
        // the loop.
        assertFalse(Crashlytics.isEnabled())
    }
}
