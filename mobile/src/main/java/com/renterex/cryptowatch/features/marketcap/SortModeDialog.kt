/*
 * Shows a bottom sheet listing every `SortMode`. Tapping a row passes that mode to the lambda
 * given to `setOnSortModeSelectedListener`, then dismisses the sheet. The listener lives only in a
 * field set by the caller. `onPause` clears it and dismisses the sheet, so the sheet does not
 * outlive the screen going to the background.
 */
package com.renterex.cryptowatch.features.marketcap

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renterex.cryptowatch.R
import java.util.Locale

class SortModeDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): SortModeDialog {
            return SortModeDialog()
        }
    }

    // Selection listener
    private var selectionListener: ((SortMode) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sortmode_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById(R.id.list) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = SortModeAdapter()
    }

    fun setOnSortModeSelectedListener(listener: (SortMode) -> Unit) {
        selectionListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    override fun onPause() {
        // Clearing the listener before dismissing stops later taps from reaching the caller's
        // lambda.
        selectionListener = null
        dismissAllowingStateLoss()
        super.onPause()
    }

    // ------ Adapting and View holding ------ //

    private inner class SortModeAdapter : RecyclerView.Adapter<SortModeViewHolder>() {

        private val modes = SortMode.values()

        override fun onBindViewHolder(holder: SortModeViewHolder, position: Int) {
            // Builds the label from the enum name: NAME_ASCENDING becomes "name ascending", then
            // "Name ascending".
            val title = modes[position].name.replace("_", " ").toLowerCase(Locale.US)
            val formattedTitle = "${Character.toUpperCase(title[0])}${title.substring(1)}"

            holder.titleView.text = formattedTitle
            // Holders are recycled, so the mode is reassigned on every bind to match the row's
            // current position.
            holder.setSortMode(modes[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                SortModeViewHolder(LayoutInflater.from(parent.context), parent)

        override fun getItemCount(): Int = modes.size
    }

    private inner class SortModeViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_sortmode_list_dialog_item, parent, false)) {

        val titleView: TextView = itemView.findViewById(R.id.text_currency) as TextView

        /**
         * Holds the mode of the row this holder is bound to; it is null until the first bind.
         */
        private var selectedMode: SortMode? = null

        init {
            itemView.setOnClickListener {
                // An unbound holder has no mode and reports nothing, but the sheet is still
                // dismissed.
                getSortMode()?.let { selectionListener?.invoke(it) }
                dismiss()
            }
        }

        fun setSortMode(sortMode: SortMode?) {
            selectedMode = sortMode
        }

        fun getSortMode(): SortMode? {
            return selectedMode
        }
    }
}
