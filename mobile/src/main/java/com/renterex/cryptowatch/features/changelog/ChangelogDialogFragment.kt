/*
 * Shows the changelog list in an alert dialog, either on demand or once after an upgrade.
 * showIfUpgraded compares the version number stored in default SharedPreferences with 6200. If
 * nothing is stored, it is treated as a first install: the number is saved and no dialog appears.
 * If a lower number is stored, the dialog is shown and 6200 is saved, so later launches skip it.
 */
package com.renterex.cryptowatch.features.changelog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import com.renterex.cryptowatch.R
import it.gmariotti.changelibs.library.view.ChangeLogRecyclerView
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity

class ChangelogDialogFragment : DialogFragment() {

    companion object {
        val lastSeenKey: String = "LAST_SEEN_CHANGELOG_VERSION"
        val changelogKey: String = "CHANGELOG"

        fun showIfUpgraded(activity: AppCompatActivity) {
            val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
            // The default of -1 marks that no version has been stored yet.
            val lastVersion = prefs.getInt(lastSeenKey, -1)

            if (lastVersion == -1) {
                // First install, store current version as last shown and don't show changelog
                prefs.edit().putInt(lastSeenKey, 6200).apply()
            } else if (lastVersion < 6200) {
                // Both show paths use changelogKey as the fragment tag.
                val fragment = ChangelogDialogFragment()
                fragment.show(activity.supportFragmentManager, changelogKey)

                // Update stored last-shown version
                prefs.edit().putInt(lastSeenKey, 6200).apply()
            }
        }

        fun showChangelog(activity: AppCompatActivity) {
            val fragment = ChangelogDialogFragment()
            fragment.show(activity.supportFragmentManager, changelogKey)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout's root view must be a ChangeLogRecyclerView, or this cast throws.
        val view = inflater.inflate(R.layout.fragment_changelog_dialog, null) as ChangeLogRecyclerView

        return AlertDialog.Builder(activity!!, R.style.AppCompatAlertDialogStyle)
            .setTitle("Changelog")
            .setView(view)
            .setPositiveButton(android.R.string.ok, DismissListener)
            .create()
    }

    /**
     * A stateless singleton shared by every dialog instance. The OK button only dismisses the
     * dialog.
     */
    object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

}
