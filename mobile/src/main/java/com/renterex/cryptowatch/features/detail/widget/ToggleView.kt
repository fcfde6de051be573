/*
 * Builds a two-option switch: it inflates a layout holding two labels and a highlight view, and a
 * click anywhere on the view flips the stored selection. Each flip moves the highlight to the
 * other parent edge, animated on KitKat and later, and swaps the label colours so the selected
 * side is white. It then reports the new value to the listener. setSelection uses the same flip
 * but never notifies, and onMeasure gives the highlight and both labels half the measured width
 * each.
 */
package com.renterex.cryptowatch.features.detail.widget

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.renterex.cryptowatch.R.styleable as Styleables
import com.renterex.cryptowatch.R.id as ViewIds
import com.renterex.cryptowatch.R

class ToggleView : RelativeLayout, View.OnClickListener {

    /**
     * Starts at LEFT; only toggleSelection changes it, and each call flips it to the other value.
     */
    private var selection = Selection.LEFT
    private var selectionListener: SelectionListener? = null

    constructor(context: Context) : super(context) {
        setupViews(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupViews(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupViews(attrs, defStyleAttr)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        setupViews(attrs, defStyleAttr)
    }

    private fun setupViews(attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_toggle, this)
        background = ContextCompat.getDrawable(context, R.drawable.background_toggle_view)
        setOnClickListener(this)

        // Works with a null AttributeSet from the single-argument constructor too. The fourth
        // constructor's defStyleRes is not passed here, so 0 is used.
        val typedArray = context.obtainStyledAttributes(attrs, Styleables.ToggleView, defStyleAttr, 0)
        if (typedArray != null) {
            // Indexes 0 and 1 follow the attribute order of the ToggleView styleable; an unset
            // attribute reads as null.
            val label1 = typedArray.getString(0)
            val label2 = typedArray.getString(1)

            findViewById<TextView>(ViewIds.text_option_1)
                    .text = label1

            findViewById<TextView>(ViewIds.text_option_2)
                    .text = label2

            // Recycled only after both labels are read, since a recycled TypedArray must not be
            // used again.
            typedArray.recycle()
        }
    }

    fun setSelectionListener(listener: SelectionListener) {
        selectionListener = listener
    }

    override fun onClick(v: View?) {
        toggleSelection()
    }

    /**
     * Clicks use the default true; setSelection passes false, so a change made from code never
     * calls the listener.
     */
    private fun toggleSelection(notifyListener: Boolean = true) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Must run before the rule and colour changes so the framework can animate from the
            // old layout to the new one.
            TransitionManager.beginDelayedTransition(this)
        }

        val highlightView = findViewById<View>(ViewIds.layout_highlight)
        val layoutParams = highlightView.layoutParams as RelativeLayout.LayoutParams
        // Moving from LEFT to RIGHT: passing 0 removes the START rule and 1 sets the END rule,
        // pinning the highlight to the end edge.
        if (selection == Selection.LEFT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 1)

            findViewById<TextView>(ViewIds.text_option_1)
                    .setTextColor(ContextCompat.getColor(context, R.color.toggle_view_grey))
            findViewById<TextView>(ViewIds.text_option_2)
                    .setTextColor(ContextCompat.getColor(context, R.color.white))

            selection = Selection.RIGHT
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 1)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0)

            findViewById<TextView>(ViewIds.text_option_1)
                    .setTextColor(ContextCompat.getColor(context, R.color.white))
            findViewById<TextView>(ViewIds.text_option_2)
                    .setTextColor(ContextCompat.getColor(context, R.color.toggle_view_grey))
            selection = Selection.LEFT
        }
        // Reassigning the params makes the view request a layout, so the changed rules take
        // effect.
        findViewById<View>(ViewIds.layout_highlight)
                .layoutParams = layoutParams

        // Reports the value after the flip, e.g. LEFT becomes RIGHT and the listener receives
        // RIGHT.
        if (notifyListener) {
            selectionListener?.onSelectionChanged(selection)
        }
    }

    /**
     * Integer halving drops any odd pixel: 301 gives 150 for the highlight and 150 for each label.
     */
    private fun setWidth(width: Int) {
        val paramsHighlight = findViewById<View>(ViewIds.layout_highlight).layoutParams
        if (paramsHighlight != null) {
            paramsHighlight.width = width / 2
        }
        findViewById<View>(ViewIds.layout_highlight)
                .layoutParams = paramsHighlight

        val textParams1 = findViewById<TextView>(ViewIds.text_option_1).layoutParams
        if (textParams1 != null) {
            textParams1.width = width / 2
        }
        findViewById<TextView>(ViewIds.text_option_1)
                .layoutParams = textParams1

        val textParams2 = findViewById<TextView>(ViewIds.text_option_2).layoutParams
        if (textParams2 != null) {
            textParams2.width = width / 2
        }
        findViewById<TextView>(ViewIds.text_option_2)
                .layoutParams = textParams2
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the size part of the spec whatever its mode, after the parent class has measured.
        setWidth(View.MeasureSpec.getSize(widthMeasureSpec))
    }

    fun getSelection() = selection

    /**
     * Flips only when the requested value differs, so setting the current value does nothing.
     */
    fun setSelection(selection: Selection) {
        if (this.selection != selection) {
            toggleSelection(false)
        }
    }

    interface SelectionListener {
        fun onSelectionChanged(selection: Selection)
    }

    enum class Selection {
        LEFT, RIGHT
    }
}
