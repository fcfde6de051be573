package com.renterex.cryptowatch.features.watchconfig

import android.graphics.Color
import android.graphics.PorterDuff
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.shared.util.DpConverter

class ColorPickerAdapter : RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder>() {

    /**
     * Twenty colors, held in order. The second, #FFC107, is also the fallback whenever a position
     * is outside the list or the list is null.
     */
    var colors: List<Int>? = arrayListOf(
            //region Colors
            Color.parseColor("#FFEB3B"),
            Color.parseColor("#FFC107"),
            Color.parseColor("#FF9800"),
            Color.parseColor("#FF5722"),
            Color.parseColor("#F44336"),
            Color.parseColor("#E91E63"),
            Color.parseColor("#9C27B0"),
            Color.parseColor("#673AB7"),
            Color.parseColor("#3F51B5"),
            Color.parseColor("#2196F3"),
            Color.parseColor("#03A9F4"),
            Color.parseColor("#00BCD4"),
            Color.parseColor("#009688"),
            Color.parseColor("#4CAF50"),
            Color.parseColor("#8BC34A"),
            Color.parseColor("#CDDC39"),
            Color.parseColor("#607D8B"),
            Color.parseColor("#9E9E9E"),
            Color.parseColor("#795548"),
            Color.parseColor("#000000")
            //endregion
    )
        private set

    /**
     * Starts at 0, the first color. Nothing range-checks it, so every lookup goes through
     * getOrNull.
     */
    private var selectedIndex: Int = 0

    /**
     * Callback that is triggered whenever a color gets selected.
     */
    private var selectionListener: ((Int) -> Unit)? = null

    /**
     * Get the currently selected color
     */
    fun getSelectedColor(): Int {
        // Returns the #FFC107 fallback instead of throwing when selectedIndex is outside [colors].
        return colors?.getOrNull(selectedIndex) ?: Color.parseColor("#FFC107")
    }

    /**
     * Sets the selection listener.
     */
    fun setSelectionListener(listener: ((Int) -> Unit)?) {
        this.selectionListener = listener
    }

    /**
     * Set the currently selected color index and trigger the listener on this color change.
     */
    private fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
        // The listener receives the color value, not the index, and fires even when the index is
        // unchanged.
        selectionListener?.invoke(getSelectedColor())
    }

    /**
     * Set the currently selected color from [colors]
     */
    fun setSelectedColor(color: Int?) {
        // A null argument leaves the selection untouched and skips the refresh.
        if (color != null) {
            setSelectedIndex(colors?.indexOf(color)?.takeIf { it >= 0 } ?: 1)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_color_adapter, parent, false)
        return ColorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {

        // Grab the color from the provided set of colors.
        val currentColor = colors?.getOrNull(position) ?: Color.parseColor("#FFC107")

        // Store the current color in the holder.
        holder.setColor(currentColor)

        if (position == selectedIndex) {
            // If the current index is selected, show the overlay icon and switch to a higher elevation.
            holder.selectedIndicator?.visibility = View.VISIBLE
            // 30dp is converted to pixels for the selected item. Unselected items get 0, so a
            // recycled holder never keeps the raised value.
            ViewCompat.setElevation(holder.itemView, DpConverter.INSTANCE.toPx(30).toFloat())
        } else {
            // If the current item isn't selected, hide any icon overlay and set the elevation to zero.
            holder.selectedIndicator?.visibility = View.GONE
            ViewCompat.setElevation(holder.itemView, DpConverter.INSTANCE.toPx(0).toFloat())
        }

        // Tint the background of the color view with the current color.
        holder.colorView?.background?.setColorFilter(currentColor, PorterDuff.Mode.SRC_ATOP)
    }

    override fun getItemCount(): Int {
        return colors?.size ?: 0
    }

    /**
     * ViewHolder for a single color item.
     */
    inner class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Color that is represented by this viewholder
         */
        private var selectedColor: Int? = null

        /**
         * View that shows the color to the user.
         */
        val colorView: View? = itemView.findViewById<View>(R.id.view_color) as View

        /**
         * View that only is visible when this item is selected
         */
        val selectedIndicator: View? = itemView.findViewById<View>(R.id.view_selected_indicator) as View

        /**
         * Sets the [selectedColor] of this ViewHolder
         */
        fun setColor(color: Int?) {
            selectedColor = color
        }

        init {
            itemView.setOnClickListener {
                // Set the selected index to this index, which triggers an onBind on the other items too.
                setSelectedIndex(adapterPosition)
                notifyDataSetChanged()
            }
        }
    }
}
