/*
 * Hosts the app's four main sections in one container and switches between them with the bottom
 * navigation bar. mCurrentFragment is the shared state. onCreate sets it from the launch intent or
 * the saved bundle, and the navigation listener updates it on every switch. onSaveInstanceState
 * writes its ordinal so a recreated activity can check the right menu item. On start, a one-time
 * dialog asks the user whether analytics and crash reporting may be enabled.
 */
package com.renterex.cryptowatch.features.main

import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AlertDialog
import com.renterex.cryptowatch.CryptoWatchMobileApplication
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.prefs.AppPreferences
import com.renterex.cryptowatch.features.alarm.AlarmFragment
import com.renterex.cryptowatch.features.base.BaseActivity
import com.renterex.cryptowatch.features.changelog.ChangelogDialogFragment
import com.renterex.cryptowatch.features.marketcap.MarketCapFragment
import com.renterex.cryptowatch.features.portfolio.PortfolioFragment
import com.renterex.cryptowatch.features.settings.SettingsFragment
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.inject

class MainActivity : BaseActivity() {

    /**
     * Injected by Koin; it holds the intro-dialog flag and the user's analytics choice.
     */
    private val preferencesHelper: AppPreferences by inject()

    /**
     * Bundle key under which the current section's ordinal is saved.
     */
    private val fragmentPosKey = "FRAGMENT_POS"
    /**
     * Lets the navigation listener skip reselection and lets the state be saved; it starts at
     * Portfolio to match the fragment added on a normal fresh launch.
     */
    var mCurrentFragment: Section = Section.Portfolio

    override fun getLayoutResId() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(toolbar)

        navigation.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)

        // On a fresh start a fragment must be added. On recreation the fragment manager restores
        // the fragment itself, so only the section and the checked menu item are restored here.
        if (savedInstanceState == null) {
            // Launching with the ALARMS action opens the alarms section directly and checks its
            // menu item, since the bar would otherwise still show its first item as selected.
            if (intent.action == "com.renterex.cryptowatch.ALARMS") {
                supportFragmentManager.beginTransaction().replace(R.id.layout_container, AlarmFragment()).commit()
                navigation.menu.findItem(R.id.navigation_alarms)?.apply { isChecked = true }
                mCurrentFragment = Section.Alarms
            } else {
                supportFragmentManager.beginTransaction().replace(R.id.layout_container, PortfolioFragment()).commit()
            }
        } else if (savedInstanceState.containsKey(fragmentPosKey)) {
            // Maps the saved ordinal back to a Section, e.g. 2 gives Alarms. getItem then uses the
            // same ordinal as a menu index, so the menu items must be in the same order as
            // Section.
            mCurrentFragment = Section.values()[savedInstanceState.getInt(fragmentPosKey)]
            navigation.menu.getItem(mCurrentFragment.ordinal).apply { isChecked = true }
        }
        ChangelogDialogFragment.showIfUpgraded(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the ordinal rather than the enum, so onCreate rebuilds it with Section.values().
        outState.putInt(fragmentPosKey, mCurrentFragment.ordinal)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Notify user about crash reports if this is the first time this app was started
        if (!preferencesHelper.isIntroductionDialogShown()) {
            showIntroDialog()
        }
    }

    /**
     * Both buttons store the choice and turn Firebase Analytics and the app's crash reporting on
     * or off together. The dialog cannot be cancelled, so the user must press one of them.
     */
    private fun showIntroDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.intro_title))
            setIcon(R.mipmap.ic_launcher)
            setView(R.layout.welcome_dialog)
            setPositiveButton(android.R.string.yes) { _, _ ->
                // The user accepted, so enable analytics reporting features
                preferencesHelper.setCollectCrashAnalyticsData(true)
                FirebaseAnalytics.getInstance(this@MainActivity).setAnalyticsCollectionEnabled(true)
                CryptoWatchMobileApplication.setCrashAnalyticsEnabled(this@MainActivity, true)
            }
            setNegativeButton(android.R.string.no) { _, _ ->
                // The user declined, so disable analytics reporting features
                preferencesHelper.setCollectCrashAnalyticsData(false)
                FirebaseAnalytics.getInstance(this@MainActivity).setAnalyticsCollectionEnabled(false)
                CryptoWatchMobileApplication.setCrashAnalyticsEnabled(this@MainActivity, false)
            }
            setCancelable(false)
            // The flag is set on any dismissal, so onStart stops showing the dialog once a choice
            // has been made.
            setOnDismissListener { preferencesHelper.setIntroductionDialogShown(true) }
            show()
        }
    }

    /**
     * Each known branch returns true so the tapped item becomes checked. Tapping the section
     * already shown returns early without replacing the fragment, so its state is kept. Unknown
     * ids return false and leave the selection unchanged.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_portfolio -> {
                if (mCurrentFragment == Section.Portfolio) {
                    return@OnNavigationItemSelectedListener true
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.layout_container, PortfolioFragment()).commit()
                    mCurrentFragment = Section.Portfolio
                }
                true
            }
            R.id.navigation_coin_market_cap -> {
                if (mCurrentFragment == Section.MarketCap) {
                    return@OnNavigationItemSelectedListener true
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.layout_container, MarketCapFragment()).commit()
                    mCurrentFragment = Section.MarketCap
                }
                true
            }
            R.id.navigation_alarms -> {
                if (mCurrentFragment == Section.Alarms) {
                    return@OnNavigationItemSelectedListener true
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.layout_container, AlarmFragment()).commit()
                    mCurrentFragment = Section.Alarms
                }
                true
            }
            R.id.navigation_watch_config -> {
                if (mCurrentFragment == Section.Settings) {
                    return@OnNavigationItemSelectedListener true
                } else {
                    supportFragmentManager.beginTransaction().replace(R.id.layout_container, SettingsFragment()).commit()
                    mCurrentFragment = Section.Settings
                }
                true
            }
            else -> false
        }
    }

    /**
     * Declaration order sets the ordinals saved in the bundle and used as menu indexes, so
     * reordering it changes which section is restored.
     */
    enum class Section { Portfolio, MarketCap, Alarms, Settings }

    companion object
}
