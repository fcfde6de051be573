/*
 * Shows a bottom sheet where the user edits a numeric amount and confirms it. newInstance stores
 * the starting amount in the arguments, and onViewCreated reads it back into the text field. The
 * save button, the save image and the keyboard Done action all call hideKeyboardAndDismiss, which
 * parses the text and passes it to the listener registered through setOnAmountConfirmedListener,
 * then closes the sheet. That listener has to be set before the user confirms, and it is cleared
 * when the fragment pauses.
 */
package com.renterex.cryptowatch.features.portfolio.amount

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.TextInputEditText
import com.renterex.cryptowatch.extensions.requireView
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import com.renterex.cryptowatch.R

class AmountDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private val amountKey = "current_amount"
        fun getArgumentKey(): String = amountKey

        /**
         * Build instances through this method so the arguments hold the amount, because
         * onViewCreated dereferences arguments with !! and throws without them.
         */
        fun newInstance(amount: Double): AmountDialogFragment {
            return AmountDialogFragment().apply {
                arguments = Bundle().apply {
                    putDouble(amountKey, amount)
                }
            }
        }
    }

    private var listener: OnAmountConfirmedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_amount_dialog, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Show the current amount in the input field
        val amount = this.arguments!!.getDouble(amountKey, 0.0)

        view.findViewById<TextView>(R.id.button_save).setOnClickListener {
            hideKeyboardAndDismiss()
        }

        view.findViewById<ImageView>(R.id.image_save).setOnClickListener {
            hideKeyboardAndDismiss()
        }

        // Kotlin's Double.toString sets the starting text, so 1.5 shows "1.5", 100.0 shows
        // "100.0", and values below 0.001 appear in exponent form such as "1.0E-4".
        view.findViewById<TextInputEditText>(R.id.edittext_amount).setText(Editable.Factory.getInstance().newEditable(amount.toString()))

        // Only IME_ACTION_DONE is consumed by returning true. Other editor actions return false,
        // so the default handling still runs.
        view.findViewById<TextInputEditText>(R.id.edittext_amount).setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboardAndDismiss()
                true
            } else false
        }
    }

    private fun hideKeyboardAndDismiss() {
        // The keyboard is hidden through the field's window token while the view is still
        // attached, before dismiss removes the window.
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().findViewById<TextInputEditText>(R.id.edittext_amount).windowToken, 0)

        // return the value

        if (requireView().findViewById<TextInputEditText>(R.id.edittext_amount).text?.isEmpty() == false) {
            var result = requireView().findViewById<TextInputEditText>(R.id.edittext_amount).text.toString()
            // A leading dot is padded before parsing, so ".5" becomes "0.5".
            if (result.startsWith(".")) result = "0$result"

            // Text that does not parse, such as "1.2.3", gives null, so no callback is made. Empty
            // text also skips the callback.
            result.toDoubleOrNull()?.let { listener?.onAmountConfirmed(it) }
        }

        // Dismissal happens on every path, whether or not an amount was reported.
        dismiss()
    }

    fun setOnAmountConfirmedListener(listener: OnAmountConfirmedListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The listener is cleared first so the host gets no callback after pausing.
     * dismissAllowingStateLoss then closes the sheet without throwing if state was already saved.
     */
    override fun onPause() {
        listener = null
        this.dismissAllowingStateLoss()
        super.onPause()
    }

    interface OnAmountConfirmedListener {
        fun onAmountConfirmed(amount: Double)
    }
}
