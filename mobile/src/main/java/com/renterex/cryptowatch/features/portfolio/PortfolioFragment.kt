/*
 * Runs the portfolio screen: it shows the bitcoin holding and portfolio totals in a header, lists
 * altcoin entries in a swipeable list, and sends every user action to PortfolioViewModel. The view
 * model answers through LiveData streams watched in onActivityCreated. The portfolio resource
 * drives the loading, error and success states. The other streams open dialogs or show snackbars.
 * Listeners and the RecyclerView are set up in onViewCreated, which Android calls before
 * onActivityCreated, so views and the adapter exist before any observer fires. Each dialog is a
 * child fragment with a fixed tag, which is checked so only one copy is shown at a time.
 */
package com.renterex.cryptowatch.features.portfolio

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.features.base.BaseFragment
import com.renterex.cryptowatch.features.detail.DetailActivity
import com.renterex.cryptowatch.features.distribution.DistributionActivity
import com.renterex.cryptowatch.features.history.PortfolioHistoryActivity
import com.renterex.cryptowatch.features.portfolio.amount.AmountDialogFragment
import com.renterex.cryptowatch.features.portfolio.currency.CurrencyListDialogFragment
import com.renterex.cryptowatch.features.portfolio.exchange.ExchangeListDialogFragment
import com.renterex.cryptowatch.features.portfolio.selectcoin.SelectCoinDialog
import com.renterex.cryptowatch.features.portfoliowidget.PortfolioWidgetProvider
import com.renterex.cryptowatch.shared.data.Status
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency
import com.renterex.cryptowatch.shared.model.PortfolioEntry
import com.renterex.cryptowatch.shared.util.formatDecimal
import com.renterex.cryptowatch.shared.util.hide
import com.renterex.cryptowatch.shared.util.setVisibleOrGone
import com.renterex.cryptowatch.shared.util.show
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.fragment_portfolio.*
import org.koin.android.architecture.ext.viewModel
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Row clicks from the adapter come back through onEvent, because this fragment is the adapter's
 * ClickListener.
 */
class PortfolioFragment : BaseFragment(), PortfolioAdapter.ClickListener {
    private val mAnalytics: FirebaseAnalytics by inject()

    companion object

    private val mPortfolioViewModel by viewModel<PortfolioViewModel>()
    /**
     * The "portfolio_layout" preference (default true) is read once, on first access.
     * requireContext throws if the fragment is not attached, so the first access must come after
     * attach, which onViewCreated satisfies.
     */
    private val mPortfolioAdapter by lazy {
        val isListLayout =
            PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("portfolio_layout", true)
        PortfolioAdapter(isListLayout)
    }

    override fun getLayoutResId() = R.layout.fragment_portfolio

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A null resource is ignored, so the screen keeps whatever it showed before.
        mPortfolioViewModel.getPortfolioResource().observe(this, Observer { portfolio ->
            if (portfolio == null) return@Observer
            when (portfolio.status) {
                Status.LOADING -> {
                    // The refresh indicator spins only when there is no cached data. When data
                    // already exists, showLoading(false) stops the spinner and leaves the current
                    // list on screen.
                    showLoading(portfolio.data == null)
                }
                Status.ERROR -> {
                    lottie_loading.hide()
                    // If a non-empty list is visible, it stays visible and showError uses a
                    // snackbar. Otherwise the list views are hidden so that only the error layout
                    // remains.
                    if (!isListShown()) {
                        recycler_portfolio.hide()
                        swipe_to_refresh.hide()
                        no_altcoins_view.hide()
                    }
                    showError(portfolio.message.orEmpty())
                }
                Status.SUCCESS -> {
                    lottie_loading.hide()
                    layout_error.hide()

                    // SUCCESS is assumed to carry data. A null here throws.
                    val message = portfolio.data!!

                    text_bitcoin_amount
                        .setText("฿ " + formatDecimal(message.bitcoin.amount, 6))
                    text_bitcoin_price.setText(
                        "${message.bitcoin.currency.symbol} ${formatDecimal(message.bitcoin.price, 2)}"
                    )

                    text_total_btc_value.setText("฿ ${formatDecimal(message.amountBtc, 6)}")
                    text_total_fiat_value.setText(
                        "${message.currency.symbol} ${formatDecimal(message.fiatValue, 2)}"
                    )

                    // The rate and currency are set before the new list is submitted, so rows
                    // bound from this list use the current price and fiat symbol.
                    mPortfolioAdapter.setRate(message.price, message.currency)
                    mPortfolioAdapter.submitList(message.altCoins)

                    // The empty-state view sits alongside the list and is shown only when there
                    // are no altcoins.
                    setVisibleOrGone(no_altcoins_view, message.altCoins.isEmpty())
                    recycler_portfolio.show()
                    swipe_to_refresh.show()
                    // The stale check covers every entry, including the bitcoin entry, not only
                    // the altcoins. One stale price is enough to show the warning icon.
                    image_error.visibility = if (message.entries.any { it.isStale() }) View.VISIBLE else View.GONE

                    // The widget is asked to refresh after every successful load. This throws if
                    // the fragment has lost its context.
                    PortfolioWidgetProvider.requestUpdate(context!!)
                }
            }
        })

        // A null value is skipped. Otherwise the value toggles the refresh indicator through
        // showLoading.
        mPortfolioViewModel.refreshing.observe(this, Observer {
            it?.let { showLoading(it) }
        })

        // Set when the view model selects an entry, for example after EditAmountClick. The dialog
        // then edits that entry's amount.
        mPortfolioViewModel.selectedEntry.observe(this, Observer { entry ->
            entry?.let {
                showAmountDialog(it)
            }
        })

        // The pair holds the supported exchanges first and the entry being edited second.
        mPortfolioViewModel.exchangeOptions.observe(this, Observer { result ->
            result?.let { showExchangeDialog(it.first, it.second) }
        })

        // Reached from the currency menu item through showMainEntry. The dialog changes the
        // currency of the entry it receives.
        mPortfolioViewModel.mainEntry.observe(this, Observer { entry ->
            entry?.let {
                showCurrencyDialog(it)
            }
        })

        mPortfolioViewModel.messageResId.observe(this, Observer {
            it?.let {
                Snackbar.make(recycler_portfolio, it, Snackbar.LENGTH_LONG).show()
            }
        })

        // The snackbar offers undo. Its action hands the removed entry back to the view model.
        mPortfolioViewModel.deletedEntry.observe(this, Observer { it ->
            it?.let { deletedEntry ->
                Snackbar.make(
                    recycler_portfolio,
                    getString(R.string.undo_entry_deletion_snackbar, deletedEntry.name),
                    Snackbar.LENGTH_LONG
                ).setAction(R.string.undo) {
                    mPortfolioViewModel.restoreEntry(deletedEntry)
                }.show()
            }
        })

        // The emitted value is ignored; any emission opens the coin picker. The add button calls
        // requestClose.
        mPortfolioViewModel.closeEvent.observe(this, Observer {
            showCoinDialog()
        })
    }

    /**
     * With true, the list and swipe container are made visible and the error layout is hidden.
     * With false, only the spinners stop, and visibility of the list is left as it was.
     */
    fun showLoading(show: Boolean) {
        if (show) {
            swipe_to_refresh.show()
            recycler_portfolio.show()
            swipe_to_refresh.isRefreshing = true
            layout_error.hide()
        } else {
            swipe_to_refresh.isRefreshing = false
            lottie_loading.visibility = View.GONE
        }
    }

    /**
     * The list counts as shown only if it is visible and the adapter has at least one item. A
     * visible but empty list gets the full error layout instead of a snackbar.
     */
    private fun isListShown() = recycler_portfolio.visibility == View.VISIBLE && mPortfolioAdapter.itemCount > 0

    fun showError(errorMessage: String) {
        Timber.e("Error: $errorMessage")
        if (isListShown()) {
            // Falls back to the fragment's root view if the synthetic reference is null.
            val anchorView = recycler_portfolio ?: view as View

            Snackbar.make(anchorView, errorMessage, Snackbar.LENGTH_SHORT)
                .setAction("Retry") {
                    mPortfolioViewModel.refreshPortfolio()
                }.show()
        } else
            layout_error.visibility = View.VISIBLE
    }

    /**
     * Error icon and body clicks are handled here. Edit clicks are passed to the view model, which
     * answers through the selectedEntry or exchangeOptions streams, and those open the dialogs.
     */
    override fun onEvent(item: PortfolioEvent) {
        when (item) {
            is PortfolioEvent.ErrorIconClick -> {
                Snackbar.make(
                    recycler_portfolio as View,
                    "${item.entry.name} price could not be retrieved", Snackbar.LENGTH_SHORT
                ).show()
            }
            is PortfolioEvent.BodyClick -> {
                DetailActivity.createIntent(
                    activity as Context, item.entry.coinMarketCapId, item.entry.name
                ).also {
                    startActivity(it)
                }
                // Called after startActivity so the slide animation applies to this transition.
                activity?.overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_stay)
            }
            is PortfolioEvent.EditAmountClick -> {
                mPortfolioViewModel.selectEntry(item.entry)
            }
            is PortfolioEvent.EditExchangeClick -> {
                mPortfolioViewModel.loadExchangeOptions(item.entry)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipe_to_refresh.apply {
            setProgressBackgroundColorSchemeResource(R.color.primary)
            setColorSchemeResources(R.color.white)
            setOnRefreshListener {
                mPortfolioViewModel.refreshPortfolio()
            }
        }

        layout_error.apply {
            setErrorListener {
                mPortfolioViewModel.refreshPortfolio()
            }
        }

        // The header buttons act on the bitcoin entry and the exchange through the view model. The
        // dialogs come from the observers.
        button_amount.setOnClickListener {
            mPortfolioViewModel.selectBitcoin()
        }

        button_exchange.setOnClickListener {
            mPortfolioViewModel.onEditExchangeClick()
        }

        fab_add_coin.setOnClickListener {
            mPortfolioViewModel.requestClose()
        }

        image_error.setOnClickListener {
            Snackbar.make(
                recycler_portfolio as View,
                "One or more prices not retrieved", Snackbar.LENGTH_SHORT
            ).show()
        }

        // The listener is set before the adapter is attached, so the first bound rows already
        // report clicks.
        mPortfolioAdapter.setClickListener(this)

        recycler_portfolio.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@PortfolioFragment.context)
            (recycler_portfolio.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
            adapter = mPortfolioAdapter
            addItemDecoration(DividerItemDecoration(this@PortfolioFragment.context, DividerItemDecoration.VERTICAL).apply {
                // Both getDrawable and context are force-unwrapped, so a missing divider drawable
                // or a detached fragment throws here.
                setDrawable(ContextCompat.getDrawable(this@PortfolioFragment.context!!, R.drawable.portfolio_divider)!!)
            })
        }

        // Zero drag flags and onMove returning false disable reordering. A swipe to the left or
        // right removes the entry.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                (viewHolder as PortfolioAdapter.PortfolioViewHolder).entry?.let {
                    mAnalytics.logEvent(
                        "delete_coin", Bundle().apply {
                            putString("coin", it.symbol)
                            putString("coinMarketCapId", it.coinMarketCapId)
                        }
                    )
                    mPortfolioViewModel.removeEntry(it)
                }
            }
        }).attachToRecyclerView(recycler_portfolio)
    }

    fun showCoinDialog() {
        // The tag check stops a second picker from stacking on the first, for example after a
        // double tap on the add button.
        if (childFragmentManager.findFragmentByTag("coin_dialog") != null) return
        SelectCoinDialog.newInstance(true).apply {
            setListener(object : SelectCoinDialog.SelectCoinListener {
                override fun onCoinSelected(selectedCoin: SelectableCoin) {
                    mAnalytics.logEvent(
                        "add_coin", Bundle().apply {
                            putString("coin", selectedCoin.symbol)
                            putString("coinMarketCapId", selectedCoin.coinMarketCapId)
                        }
                    )
                    // The price the picker shows is passed along, so the new entry starts with
                    // that price.
                    mPortfolioViewModel.addEntry(selectedCoin.coinMarketCapId,
                                                selectedCoin.name,
                                                selectedCoin.symbol,
                                                selectedCoin.price
                    )
                }

            })
        }.show(childFragmentManager, "coin_dialog")
    }

    fun showExchangeDialog(supportedExchanges: List<Exchange>, forEntry: PortfolioEntry) {
        if (childFragmentManager.findFragmentByTag("exchange_dialog") != null) return

        // newInstance takes an array, so the list is converted first.
        ExchangeListDialogFragment.newInstance(supportedExchanges.toTypedArray()).apply {
            setOnExchangeSelectedListener(object : ExchangeListDialogFragment.OnExchangeSelectedListener {
                override fun onExchangeSelected(exchange: Exchange) {
                    // forEntry is captured by the listener, so the chosen exchange applies to the
                    // entry that opened the dialog.
                    mPortfolioViewModel.updateExchange(exchange, forEntry)
                }
            })
        }.show(childFragmentManager, "exchange_dialog")
    }

    fun showAmountDialog(entry: PortfolioEntry) {
        if (childFragmentManager.findFragmentByTag("amount_dialog") != null) return
        // The dialog starts from the entry's current amount, and the confirmed value is written
        // back to that same entry.
        AmountDialogFragment.newInstance(entry.amount).apply {
            setOnAmountConfirmedListener(object : AmountDialogFragment.OnAmountConfirmedListener {
                override fun onAmountConfirmed(amount: Double) {
                    mPortfolioViewModel.updateAmount(amount, entry)
                }
            })
        }.show(childFragmentManager, "amount_dialog")
    }

    fun showCurrencyDialog(bitcoin: PortfolioEntry) {
        if (childFragmentManager.findFragmentByTag("currency_dialog") != null) return

        // The picker lists every Currency value except BTC and SAT.
        val currencies = Currency.values().toMutableList()
        currencies.remove(Currency.BTC)
        currencies.remove(Currency.SAT)

        CurrencyListDialogFragment.newInstance(currencies.toTypedArray()).apply {
            setOnCurrencySelectedListener(object : CurrencyListDialogFragment.OnCurrencySelectedListener {
                override fun onCurrencySelected(currency: Currency) {
                    mPortfolioViewModel.updateCurrency(currency, bitcoin)
                }
            })
        }.show(childFragmentManager, "currency_dialog")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_portfolio, menu)
        // The menu is inflated before the super call, which runs with the items already present.
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Goes through the view model. The mainEntry observer then opens the currency dialog.
            R.id.menu_currency -> {
                mPortfolioViewModel.showMainEntry()
            }
            R.id.menu_history -> {
                PortfolioHistoryActivity.Companion.start(context!!)
            }
            R.id.menu_distribution -> {
                DistributionActivity.launcher.start(context!!)
            }
        }
        // For every item, including the three handled above, the result comes from super.
        return super.onOptionsItemSelected(item)
    }
}
