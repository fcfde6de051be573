/*
 * Robolectric tests of the portfolio screen, driven through the same dialogs a user opens: the
 * coin picker, the amount, exchange and currency dialogs, and a swipe with undo. The helpers chain
 * in order. addCoin searches the picker and clicks the match, then setAmount opens the amount
 * dialog on the new row, so each step expects the previous dialog to be present under its tag.
 * Expected texts are computed from the served prices, with Bitcoin at 40000 USD as the base for
 * every BTC figure.
 */
package com.renterex.cryptowatch.features.portfolio

import com.renterex.cryptowatch.settle
import com.renterex.cryptowatch.texts
import com.renterex.cryptowatch.rows
import android.support.design.widget.TextInputEditText
import android.support.v7.widget.helper.ItemTouchHelper
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.data.prefs.AppPreferences
import com.renterex.cryptowatch.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.renterex.cryptowatch.ExchangeServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.standalone.StandAloneContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class PortfolioTest {
    companion object {
        @ClassRule
        @JvmField
        val exchanges = ExchangeServerRule()
    }

    /**
     * Set by open(), which every test calls first; the helpers fail with an uninitialized property
     * otherwise.
     */
    private lateinit var fragment: PortfolioFragment

    private fun open() {
        StandAloneContext.koinContext.get<AppPreferences>().setIntroductionDialogShown(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The portfolio is the section shown on start, so no navigation is needed.
        fragment = activity.supportFragmentManager.findFragmentById(R.id.layout_container) as PortfolioFragment
        settle()
    }

    /**
     * Null when no dialog with that tag is attached; callers use !! where the dialog must be open.
     */
    private fun dialog(tag: String) = fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun RecyclerView.row(text: String) = rows().first { row -> texts(row).any { it == text } }

    /**
     * Returns the first row having a text equal to the name; throws if no row matches.
     */
    private fun portfolioRow(name: String) = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_portfolio).row(name)

    /** Opens the coin picker and searches it as a user does; returns the names it lists. */
    private fun pickerCoins(query: String): List<String> {
        // Each call opens a new picker through the add button.
        fragment.view!!.findViewById<View>(R.id.fab_add_coin).performClick()
        settle()
        val picker = dialog("coin_dialog")!!.view!!
        // The search icon is clicked to reveal the search field before text is entered.
        picker.findViewById<View>(R.id.image_search).performClick()
        picker.findViewById<TextView>(R.id.edittext_search).text = query
        settle()
        // Only each row's first text, the coin name, is returned.
        return picker.findViewById<RecyclerView>(R.id.list).rows().map { texts(it).first() }
    }

    private fun addCoin(name: String, amount: String) {
        pickerCoins(name)
        // Matches the exact text, so a search for "Litecoin" selects Litecoin and not Litecoin
        // Cash.
        dialog("coin_dialog")!!.view!!.findViewById<RecyclerView>(R.id.list).row(name).performClick()
        settle()
        setAmount(name, amount)
    }

    private fun setAmount(name: String, amount: String) {
        portfolioRow(name).findViewById<View>(R.id.button_amount).performClick()
        settle()
        val amountDialog = dialog("amount_dialog")!!.view!!
        amountDialog.findViewById<TextInputEditText>(R.id.edittext_amount).setText(amount)
        amountDialog.findViewById<View>(R.id.button_save).performClick()
        settle()
    }

    private fun rowTexts(name: String) = texts(portfolioRow(name))

    @Test
    fun addedCoinsShowTheirValuesAndTheTotals() {
        open()
        // At 2200 USD with Bitcoin at 40000, one ETH is 0.055 BTC; 10 of them give 22000 USD and
        // 0.55 BTC.
        addCoin("Ethereum", "10")
        addCoin("Litecoin", "100")
        // market file: ETH 2200 USD, LTC 70 USD, BTC 40000 USD; the portfolio starts in USD on CoinMarketCap
        assertTrue(rowTexts("Ethereum").containsAll(listOf("ETH = ฿ 0.05500000 ($ 2200.00)", "ETH 10.0000 ($ 22000.00)", "฿ 0.550000")))
        // 70 / 40000 = 0.00175 BTC per coin; 100 coins give 7000 USD and 0.175 BTC.
        assertTrue(rowTexts("Litecoin").containsAll(listOf("LTC = ฿ 0.00175000 ($ 70.00)", "LTC 100.0000 ($ 7000.00)", "฿ 0.175000")))
        val header = texts(fragment.view!!)
        // Totals over both rows: 0.55 + 0.175 = 0.725 BTC, and 22000 + 7000 = 29000 USD.
        assertTrue(header.containsAll(listOf("฿ 0.725000", "$ 29000.00")))
    }

    @Test
    fun exchangeAndCurrencyChangesRepriceTheEntries() {
        open()
        addCoin("Ethereum", "10")
        portfolioRow("Ethereum").findViewById<View>(R.id.button_exchange).performClick()
        settle()
        // Selecting Bitmex reprices the entry: 2200 × 0.999 = 2197.80 USD, which over 40000 gives
        // 0.054945 BTC.
        dialog("exchange_dialog")!!.view!!.findViewById<RecyclerView>(R.id.list).row("Bitmex").performClick()
        settle()
        // Bitmex quotes its best bid: 0.999 of the market price
        assertTrue(rowTexts("Ethereum").contains("ETH = ฿ 0.05494500 ($ 2197.80)"))
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.menu_currency))
        settle()
        dialog("currency_dialog")!!.view!!.findViewById<RecyclerView>(R.id.list).row("Euro").performClick()
        settle()
        // The Euro switch converts only the fiat part: 2197.80 × 0.92 = 2021.976, shown as
        // 2021.98, while the BTC price is unchanged.
        assertTrue(rowTexts("Ethereum").contains("ETH = ฿ 0.05494500 (€ 2021.98)"))
        // 40000 × 0.92, the same Euro figure Bitcoin gets in the market-cap list.
        assertTrue(texts(fragment.view!!).contains("€ 36800.00"))
    }

    @Test
    fun swipedEntryComesBackWithUndo() {
        open()
        addCoin("Litecoin", "100")
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_portfolio)
        // ItemTouchHelper attaches itself as an item decoration, so it is found there; single()
        // fails if there is none or more than one.
        val swipe = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback sits in a private field and is read by reflection, so onSwiped can be
        // invoked directly instead of simulating a drag.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(swipe) as ItemTouchHelper.Callback
        callback.onSwiped(list.getChildViewHolder(portfolioRow("Litecoin")), ItemTouchHelper.LEFT)
        settle()
        // With the only entry gone, the empty-state text is shown.
        assertTrue(texts(fragment.view!!).contains("No altcoins yet: add one with +"))
        // The undo label is taken from the window's texts ignoring case, and the exact casing
        // found is then used to locate its view.
        val undo = texts(fragment.activity!!.window.decorView).single { it.equals("Undo", ignoreCase = true) }
        // Depth-first search of the view tree for the first TextView whose text equals the label.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == undo) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).mapNotNull { find(group.getChildAt(it)) }.firstOrNull() }
        find(fragment.activity!!.window.decorView)!!.performClick()
        settle()
        // The restored row keeps its amount of 100 and its value of 7000 USD.
        assertTrue(rowTexts("Litecoin").contains("LTC 100.0000 ($ 7000.00)"))
    }

    @Test
    fun emptyAmountLeavesTheAmountAsItWas() {
        open()
        addCoin("Ethereum", "10")
        // An empty amount is not treated as zero; the earlier 10 is kept.
        setAmount("Ethereum", "")
        assertTrue(rowTexts("Ethereum").contains("ETH 10.0000 ($ 22000.00)"))
        // A leading decimal point parses: 0.5 × 2200 = 1100 USD.
        setAmount("Ethereum", ".5")
        assertTrue(rowTexts("Ethereum").contains("ETH 0.5000 ($ 1100.00)"))
        // An incomplete exponent is rejected, and the previous 0.5 stays.
        setAmount("Ethereum", "1.0E")
        assertTrue(rowTexts("Ethereum").contains("ETH 0.5000 ($ 1100.00)"))
    }

    @Test
    fun pickerHidesCoinsAlreadyInThePortfolio() {
        open()
        assertTrue(pickerCoins("Litecoin").contains("Litecoin"))
        // Closed so addCoin starts from a fresh picker.
        dialog("coin_dialog")!!.dismiss()
        settle()
        addCoin("Litecoin", "1")
        // Coins already held are left out of the picker by coin, not by name prefix, since
        // Litecoin Cash still appears.
        assertFalse(pickerCoins("Litecoin").contains("Litecoin"))
        assertTrue(pickerCoins("Litecoin").contains("Litecoin Cash"))
    }
}
