/*
 * A bottom-sheet dialog for creating a price alarm, or editing one passed in through newInstance,
 * by choosing coin, currency, exchange, trigger direction and target price. Widget listeners set
 * in onViewCreated push each user choice into CreateAlarmViewModel. The view model's LiveData,
 * observed from onActivityCreated, fills the spinner lists and moves widgets to the stored
 * selections. Fragment lifecycle runs onViewCreated before onActivityCreated, so the adapters
 * exist before any data reaches them. Both save buttons call createAlarm. A created alarm goes to
 * the AlarmListener found on the parent fragment or activity, and the dialog then dismisses.
 */
package com.renterex.cryptowatch.features.createalarm

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.R.id.coin_spinner
import com.renterex.cryptowatch.R.id.coins_loading_indicator
import com.renterex.cryptowatch.R.id.currency_spinner
import com.renterex.cryptowatch.R.id.exchange_spinner
import com.renterex.cryptowatch.R.id.save_alarm_button
import com.renterex.cryptowatch.R.id.secondary_save_alarm_button
import com.renterex.cryptowatch.R.id.target_price_edittext
import com.renterex.cryptowatch.R.id.trigger_type_toggle_view
import com.renterex.cryptowatch.features.detail.widget.ToggleView
import com.renterex.cryptowatch.features.detail.widget.ToggleView.Selection
import com.renterex.cryptowatch.features.detail.widget.ToggleView.SelectionListener
import com.renterex.cryptowatch.features.watchconfig.CoinSpinnerAdapter
import com.renterex.cryptowatch.features.watchconfig.CurrencySpinnerAdapter
import com.renterex.cryptowatch.features.watchconfig.ExchangeSpinnerAdapter
import com.renterex.cryptowatch.shared.data.Status
import com.renterex.cryptowatch.shared.model.PriceAlarm
import com.renterex.cryptowatch.shared.model.PriceAlarm.AlarmTrigger
import com.renterex.cryptowatch.shared.util.hide
import com.renterex.cryptowatch.shared.util.show
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import org.koin.android.architecture.ext.viewModel
import com.renterex.cryptowatch.extensions.requireView

class CreateAlarmDialog : BottomSheetDialogFragment() {

    companion object {

        val tag: String = "CreateAlarmDialog"

        /**
         * Bundle key that newInstance writes the alarm under and that onActivityCreated reads it
         * back from.
         */
        val alarmExtraKey = "ALARM_EXTRA"

        /**
         * With the default null alarm, the bundle holds null under the key, so no fields are
         * prefilled and a fresh alarm is configured.
         */
        fun newInstance(alarm: PriceAlarm? = null): CreateAlarmDialog {

            val bundle = Bundle()
            bundle.putSerializable(alarmExtraKey, alarm)

            val dialog = CreateAlarmDialog()
            dialog.arguments = bundle

            return dialog

        }

    }

    /**
     * Resolved lazily by Koin's viewModel delegate on first access, so it is first touched in
     * onActivityCreated or onViewCreated.
     */
    private val viewModel: CreateAlarmViewModel by viewModel()

    /**
     * Stays null when neither the parent fragment nor the activity implements AlarmListener. The
     * save buttons then pass true to createAlarm.
     */
    private var listener: AlarmListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The parent fragment is checked first, so a dialog hosted by a fragment reports to that
        // fragment even if the activity also implements the interface.
        listener = parentFragment as? AlarmListener ?: activity as? AlarmListener

        // Any emission dismisses the dialog, including a null value. The listener is only called
        // with a non-null alarm. dismissAllowingStateLoss avoids the exception a plain dismiss
        // throws after the host has saved its state.
        viewModel.createdAlarmEvents.observe(this, Observer { priceAlarm ->
            priceAlarm?.let {
                listener?.onAlarmConfigured(priceAlarm)
            }

            dismissAllowingStateLoss()
        })

        // The emitted value is ignored; every event just shows the same short toast and the dialog
        // stays open.
        viewModel.configErrorEvent.observe(this, Observer {
            Toast.makeText(context, "Alarm not configured correctly", Toast.LENGTH_SHORT).show()
        })

        viewModel.availableCoins.observe(this, Observer {

            it?.let {

                // ERROR only hides the progress bar and leaves whatever coins the adapter already
                // held.
                when (it.status) {
                    Status.LOADING -> {
                        requireView().findViewById<ProgressBar>(coins_loading_indicator).show()
                    }
                    Status.ERROR -> {
                        requireView().findViewById<ProgressBar>(coins_loading_indicator).hide()
                    }
                    Status.SUCCESS -> {

                        requireView().findViewById<ProgressBar>(coins_loading_indicator).hide()

                        (requireView().findViewById<SearchableSpinner>(coin_spinner).adapter as? CoinSpinnerAdapter)?.apply {
                            // A SUCCESS without data clears the coin list rather than keeping the
                            // old one.
                            coins = it.data ?: emptyList()
                            // Keeps the coin already chosen (or the edited alarm's) selected in the new list
                            viewModel.selectedCoin.value?.let { coin -> indexOfCoin(coin).takeIf { it >= 0 }?.let { requireView().findViewById<SearchableSpinner>(coin_spinner).setSelection(it) } }
                        }
                    }
                }

            }

        })

        viewModel.availableCurrencies.observe(this, Observer {

            it?.let {

                (requireView().findViewById<Spinner>(currency_spinner).adapter as? CurrencySpinnerAdapter)?.apply {
                    // The new list is set before notifyDataSetChanged so the spinner redraws from
                    // it.
                    setCurrencies(it)
                    notifyDataSetChanged()
                }

            }

        })

        viewModel.availableExchanges.observe(this, Observer {

            it?.let {

                (requireView().findViewById<Spinner>(exchange_spinner).adapter as? ExchangeSpinnerAdapter)?.apply {
                    exchanges = it
                    notifyDataSetChanged()
                }

            }

        })

        viewModel.selectedTrigger.observe(this, Observer {

            it?.let {

                // ABOVE maps to the left toggle position and BELOW to the right, the mirror of the
                // toggle listener below.
                when (it) {
                    AlarmTrigger.ABOVE -> requireView().findViewById<ToggleView>(trigger_type_toggle_view).setSelection(Selection.LEFT)
                    AlarmTrigger.BELOW -> requireView().findViewById<ToggleView>(trigger_type_toggle_view).setSelection(Selection.RIGHT)
                }

            }

        })

        viewModel.selectedPrice.observe(this, Observer { price ->

            price?.let {
                // Only prefill the price while the field is still empty
                if(requireView().findViewById<EditText>(target_price_edittext).text.isBlank()) {
                    // This check matters when the user types. For example, typing "1.5" makes the
                    // text watcher call setSelectedPrice(1.5), and this observer fires again.
                    // Because the field is not blank, it keeps the user's text instead of
                    // rewriting it and firing the watcher once more.
                    requireView().findViewById<EditText>(target_price_edittext).setText(Editable.Factory.getInstance().newEditable(it.toString()))
                }
            }

        })

        viewModel.selectedCoin.observe(this, Observer { coin ->

            coin?.let {

                (requireView().findViewById<SearchableSpinner>(coin_spinner).adapter as? CoinSpinnerAdapter)?.apply {

                    indexOfCoin(coin).let {

                        // indexOfCoin gives a negative index while the coin is not in the list
                        // yet, such as before coins load. In that case nothing happens here, and
                        // the SUCCESS branch above applies the selection once the list arrives.
                        // setSelection is skipped when the spinner already shows that position.
                        if (it >= 0 && requireView().findViewById<SearchableSpinner>(coin_spinner).selectedItemPosition != it) {
                            requireView().findViewById<SearchableSpinner>(coin_spinner).setSelection(it)
                        }

                    }

                }

            }

        })

        viewModel.selectedCurrency.observe(this, Observer { currency ->

            currency?.let {

                (requireView().findViewById<Spinner>(currency_spinner).adapter as? CurrencySpinnerAdapter)?.apply {

                    indexOfCurrency(currency).let {

                        // Same rule as for coins: no change while the currency is not in the list
                        // or is already shown.
                        if (it >= 0 && requireView().findViewById<Spinner>(currency_spinner).selectedItemPosition != it) {
                            requireView().findViewById<Spinner>(currency_spinner).setSelection(it)
                        }

                    }

                }

            }

        })

        viewModel.selectedExchange.observe(this, Observer { exchange ->

            exchange?.let {

                (requireView().findViewById<Spinner>(exchange_spinner).adapter as? ExchangeSpinnerAdapter)?.apply {

                    indexOfExchange(exchange).let {

                        // Same rule again for exchanges: a negative index or an unchanged position
                        // leaves the spinner alone.
                        if (it >= 0 && requireView().findViewById<Spinner>(exchange_spinner).selectedItemPosition != it) {
                            requireView().findViewById<Spinner>(exchange_spinner).setSelection(it)
                        }

                    }

                }

            }

        })

        // Once applied, the arguments are cleared below, so any later call here finds no alarm and
        // keeps the view model's current selections.
        val alarmToEdit = arguments?.getSerializable(alarmExtraKey) as? PriceAlarm

        alarmToEdit?.let {

            // The observers above are already registered, so each setter's value flows back into
            // its widget.
            viewModel.setSelectedPrice(it.targetPrice)
            viewModel.setSelectedExchange(it.exchange)
            viewModel.setSelectedCurrency(it.currency)
            viewModel.setSelectedTrigger(it.trigger)
            viewModel.setSelectedCoin(it.coin)
            // The alarm's id goes to the view model along with its fields, so createAlarm works
            // with the edited alarm's id.
            viewModel.setAlarmId(it.id)

            // Clear the arguments so the alarm is applied only once
            arguments = null

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_create_alarm_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SearchableSpinner>(coin_spinner).setTitle(getString(R.string.search_coin_spinner_title))
        // context!! relies on the fragment being attached, which holds while its view is being
        // created.
        requireView().findViewById<SearchableSpinner>(coin_spinner).adapter = CoinSpinnerAdapter(context!!)

        requireView().findViewById<Spinner>(currency_spinner).adapter = CurrencySpinnerAdapter()

        requireView().findViewById<Spinner>(exchange_spinner).adapter = ExchangeSpinnerAdapter()

        // A user pick flows into the view model. Positions for which getCoinOrNull returns null
        // leave the selected coin unchanged.
        requireView().findViewById<SearchableSpinner>(coin_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (requireView().findViewById<SearchableSpinner>(coin_spinner).adapter as? CoinSpinnerAdapter)
                        ?.getCoinOrNull(position)
                        ?.let {
                            viewModel.setSelectedCoin(it)
                        }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        requireView().findViewById<Spinner>(currency_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // Only currencies that getCurrencyAt returns for the position reach the view model.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (requireView().findViewById<Spinner>(currency_spinner).adapter as? CurrencySpinnerAdapter)
                        ?.getCurrencyAt(position)
                        ?.let {
                            viewModel.setSelectedCurrency(it)
                        }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        requireView().findViewById<Spinner>(exchange_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // Only exchanges that getExchangeAt returns for the position reach the view model.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (requireView().findViewById<Spinner>(exchange_spinner).adapter as? ExchangeSpinnerAdapter)
                        ?.getExchangeAt(position)
                        ?.let {
                            viewModel.setSelectedExchange(it)
                        }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        requireView().findViewById<ImageView>(save_alarm_button).setOnClickListener {
            // The argument is whether no AlarmListener was found. The primary and secondary
            // buttons behave identically.
            viewModel.createAlarm(listener == null)
        }

        requireView().findViewById<TextView>(secondary_save_alarm_button).setOnClickListener {
            viewModel.createAlarm(listener == null)
        }

        // The toggle's left position means ABOVE and the right means BELOW, matching the
        // selectedTrigger observer.
        requireView().findViewById<ToggleView>(trigger_type_toggle_view).setSelectionListener(object : SelectionListener {

            override fun onSelectionChanged(selection: Selection) {

                when (selection) {
                    Selection.LEFT -> {viewModel.setSelectedTrigger(AlarmTrigger.ABOVE)}
                    Selection.RIGHT -> {viewModel.setSelectedTrigger(AlarmTrigger.BELOW)}
                }

            }

        })

        requireView().findViewById<EditText>(target_price_edittext).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Text that does not parse, such as "" or "-", gives null, and the view model
                // keeps the last valid price. For example, clearing the field does not clear the
                // selected price.
                s.toString().toDoubleOrNull()?.let {
                    viewModel.setSelectedPrice(it)
                }
            }

        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view so a late created-alarm event does not reach the host.
        // onActivityCreated looks the listener up again when it runs.
        listener = null
    }

    /**
     * Implemented by the parent fragment or host activity to receive the alarm once the view model
     * reports it created.
     */
    interface AlarmListener {

        fun onAlarmConfigured(alarm: PriceAlarm)

    }

}
