/*
 * Builds the app's settings screen from an XML preference resource and wires each entry to an
 * action. onCreatePreferences fills the currency list, attaches click handlers that open
 * watch-face configuration screens, dialogs, the store listing or external links, and ties the
 * data-collection checkbox to AppPreferences. Several handlers log a Firebase Analytics event
 * before acting. Web content is shown in an AlertDialog that hosts a WebView, and failed external
 * launches are logged through Timber rather than crashing.
 */
package com.renterex.cryptowatch.features.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color.BLACK
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.LOLLIPOP
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.preference.CheckBoxPreference
import android.support.v7.preference.ListPreference
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import android.webkit.WebView
import com.airbnb.lottie.SimpleColorFilter
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.prefs.AppPreferences
import com.renterex.cryptowatch.features.changelog.ChangelogDialogFragment
import com.renterex.cryptowatch.features.watchconfig.ticker.TickerWatchfaceConfigActivity
import com.renterex.cryptowatch.features.watchconfig.tickerlist.TickerListWatchfaceConfigActivity
import com.renterex.cryptowatch.shared.model.Currency
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.inject
import timber.log.Timber

class SettingsFragment : PreferenceFragmentCompat() {
    /**
     * Resolved by Koin lazily on first access, so the checkbox setup in onCreatePreferences is
     * where the lookup first happens.
     */
    private val prefs: AppPreferences by inject()

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        // Must run before any findPreference call, since those lookups only find keys declared in
        // this resource.
        setPreferencesFromResource(R.xml.app_settings, rootKey)

        (findPreference("coin_market_cap_currency") as ListPreference).apply {
            // Labels and stored values are built with the same filter over the same enum order, so
            // label i always pairs with value i; BTC and SAT are left out of both.
            entries = Currency.values().filter { it != Currency.BTC && it!= Currency.SAT }.map { it.fullName }.toTypedArray()
            entryValues = Currency.values().filter { it != Currency.BTC && it!= Currency.SAT }.map { it.name }.toTypedArray()
        }

        findPreference("portfolio_layout") as CheckBoxPreference

        // Returning true marks the click as handled, so the preference performs no default action
        // of its own.
        findPreference("ticker_watchface").onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openTickerWatchface()
            true
        }

        findPreference("ticker_list_watchface").onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openTickerListWatchface()
            true
        }


        // applyIconTint returns the same Preference, which lets the listener be assigned in the
        // same chain.
        findPreference("changelog").applyIconTint().onPreferenceClickListener = Preference.OnPreferenceClickListener {
            showChangelog()
            true
        }

        findPreference("rate_app").applyIconTint().onPreferenceClickListener = Preference.OnPreferenceClickListener {
            rateAppInStore()
            true
        }

        findPreference("telegram").applyIconTint().onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openUrl("https://t.me/joinchat/INVITE_CODE")
            true
        }

        findPreference("attributes").applyIconTint().onPreferenceClickListener = Preference.OnPreferenceClickListener {
            showLicenses()
            true
        }

        findPreference("privacy_policy").applyIconTint().onPreferenceClickListener = Preference.OnPreferenceClickListener {
            showPrivacyPolicy()
            true
        }

        (findPreference("data_collection") as CheckBoxPreference).isChecked = prefs.isCollectCrashAnalyticsData()

        (findPreference("data_collection") as CheckBoxPreference).applyIconTint().onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            prefs.setCollectCrashAnalyticsData(newValue as Boolean)
            // Returning true lets the checkbox keep and persist the new state after AppPreferences
            // has been updated.
            true
        }
    }

    // Tints the preference icon black on Lollipop and above.
    private fun Preference.applyIconTint(): Preference {
        // Below Lollipop the icon is left untouched.
        if(SDK_INT < LOLLIPOP) return this

        // mutate() gives this preference its own drawable state, so the black filter does not
        // spread to other users of the same icon resource.
        val wrappedDrawable: Drawable = icon.mutate()

        wrappedDrawable.colorFilter = SimpleColorFilter(BLACK)

        return this
    }




    private fun showChangelog() {
        // The event is logged with no parameters before the dialog is shown.
        FirebaseAnalytics.getInstance(requireContext()).logEvent("SHOW_CHANGELOG", null)
        ChangelogDialogFragment.showChangelog(activity as AppCompatActivity)
    }


    private fun showPrivacyPolicy() {
        FirebaseAnalytics.getInstance(requireContext()).logEvent("SHOW_PRIVACY_POLICY", null)
        showWebDialog("http://app.example/static/privacy_policy.html", "Privacy Policy")
    }

    private fun showLicenses() {
        FirebaseAnalytics.getInstance(requireContext()).logEvent("SHOW_LICENSES", null)
        showWebDialog("file:///android_asset/open_source_licenses.html", "Attributions")
    }

    private fun openTickerWatchface() {
        TickerWatchfaceConfigActivity.start(requireContext())
    }

    private fun openTickerListWatchface() {
        TickerListWatchfaceConfigActivity.start(requireContext())
    }

    private fun rateAppInStore() {
        FirebaseAnalytics.getInstance(requireContext()).logEvent("RATE_APP", null)

        // Reads the package name so the store link points at this app's own listing.
        val name = context?.packageName

        // The market scheme is tried first and only opens if an app handles it; otherwise
        // ActivityNotFoundException falls through to the web address below.
        try {
            startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$name")
            ))
        } catch (exception : ActivityNotFoundException) {
            try {
                startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$name")))
            }
            catch (e: Exception) {
                // If the web fallback also fails, the failure is only logged at debug level and
                // the tap does nothing visible.
                Timber.d("Failed to start play store")
            }
        }
    }

    /**
     * The WebView starts loading before the dialog appears; the OK button has no listener, so it
     * only dismisses the dialog.
     */
    private fun showWebDialog(url: String, title: String) {
        val webView = WebView(requireContext())
        webView.loadUrl(url)
        AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    /**
     * Catching Throwable means a missing handler or a malformed URI is logged instead of crashing
     * the settings screen.
     */
    private fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (t: Throwable) {
            Timber.e(t,"Could not open url $url")
        }
    }

    companion object
}
