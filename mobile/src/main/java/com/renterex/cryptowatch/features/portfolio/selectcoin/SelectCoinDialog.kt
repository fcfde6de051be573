/*
 * A dialog fragment that lists coins loaded through a view model and reports the one the user
 * taps. onCreate passes the hide-added-coins argument to the view model and observes its coin
 * stream. The loading, error and success statuses each switch which of the loader, list and error
 * views is visible, and success installs a new adapter. Once showSearch attaches the fragment as a
 * text watcher, every keystroke filters the current adapter by name or symbol. Tapping a row calls
 * the listener set through setListener, hides the keyboard and dismisses the dialog; pausing also
 * clears the listener and dismisses.
 */
package com.renterex.cryptowatch.features.portfolio.selectcoin

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.renterex.cryptowatch.R
import com.renterex.cryptowatch.extensions.context
import com.renterex.cryptowatch.shared.GlideApp
import com.renterex.cryptowatch.shared.data.Status
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin
import com.renterex.cryptowatch.shared.util.hide
import com.renterex.cryptowatch.shared.util.inflateView
import com.renterex.cryptowatch.shared.util.loadCoinIcon
import com.renterex.cryptowatch.shared.util.show
import org.koin.android.architecture.ext.viewModel
import java.util.Locale
import timber.log.Timber

class SelectCoinDialog constructor() : AppCompatDialogFragment(),
    TextWatcher {

    interface SelectCoinListener {
        fun onCoinSelected(coin: SelectableCoin)
    }

    private var listener: SelectCoinListener? = null

    /**
     * Starts empty so onTextChanged can filter before data arrives; each successful load replaces
     * it with a new adapter.
     */
    private var adapter: CoinListAdapter = CoinListAdapter(emptyList())
    private val viewModel: SelectCoinViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or key gives false.
        viewModel.setShowPortfolio(arguments?.getBoolean(HIDE_ADDED_COINS_ARG) ?: false)
        // The fragment is the lifecycle owner, so LiveData delivers only once it is started, after
        // onViewCreated, which is what lets the handlers use view!!. A null wrapper or status
        // matches no branch and changes nothing.
        viewModel.coins.observe(this, Observer { coinWrapper ->
            when (coinWrapper?.status) {
                Status.LOADING -> showList()
                Status.ERROR -> showError(coinWrapper.message)
                // Assumes a SUCCESS wrapper always carries non-null data.
                Status.SUCCESS -> showCoins(coinWrapper.data!!)
            }
        })
    }

    private fun showCoins(coins: List<SelectableCoin>) {
        view!!.findViewById<ProgressBar>(R.id.loader).hide()
        view!!.findViewById<RecyclerView>(R.id.list).show()
        view!!.findViewById<TextView>(R.id.error).hide()
        // The new adapter shows the full loaded list, and later filtering starts from that list.
        adapter = CoinListAdapter(coins)
        view!!.findViewById<RecyclerView>(R.id.list).adapter = adapter
        adapter.notifyDataSetChanged()
        Timber.d("Date set: " + coins)
    }

    private fun showError(errorMessage: String?) {
        view!!.findViewById<ProgressBar>(R.id.loader).hide()
        view!!.findViewById<RecyclerView>(R.id.list).hide()
        view!!.findViewById<TextView>(R.id.error).show()
        // Falls back to the generic error string when the message is null.
        view!!.findViewById<TextView>(R.id.error).text =
            errorMessage ?: getString(R.string.generic_error)

        Timber.e("Something went wrong $errorMessage")
    }

    /**
     * Used for LOADING: only the loader is visible.
     */
    private fun showList() {
        view!!.findViewById<ProgressBar>(R.id.loader).show()
        view!!.findViewById<RecyclerView>(R.id.list).hide()
        view!!.findViewById<TextView>(R.id.error).hide()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_coin_list_dialog, container, false)
        return view
    }

    /**
     * The text watcher is not attached here; searching stays inert until showSearch runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        view.findViewById<ImageView>(R.id.image_search).setOnClickListener {
            showSearch()
        }
        view.findViewById<EditText>(R.id.edittext_search).setSingleLine()
        view.findViewById<EditText>(R.id.edittext_search).setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        // Filtering already happens on each keystroke, so the search key only hides the keyboard
        // and consumes the event; other actions return false and keep their default handling.
        view.findViewById<EditText>(R.id.edittext_search)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard()
                    return@OnEditorActionListener true
                }
                false
            })

    }

    override fun onDestroy() {
        hideKeyboard()
        super.onDestroy()
    }

    /**
     * INVISIBLE keeps the title's layout space, so the search field takes its place without
     * shifting other views.
     */
    fun showSearch() {
        view!!.findViewById<EditText>(R.id.edittext_search).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.text_select_coin).visibility = View.INVISIBLE
        showKeyboard()

        view!!.findViewById<EditText>(R.id.edittext_search).addTextChangedListener(this)
    }

    private fun showKeyboard() {
        view!!.findViewById<EditText>(R.id.edittext_search).requestFocus()
        // With no activity attached, imm is null and the keyboard is simply not shown.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(
            view!!.findViewById<EditText>(R.id.edittext_search),
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    fun hideKeyboard() {
        // The fragment's view is already gone when this runs from onDestroy
        val view = view?.findViewById<EditText>(R.id.edittext_search) ?: return

        // The token is null when the field is not attached to a window, and then nothing is
        // hidden.
        view.windowToken?.let { windowToken ->
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * An empty or null query becomes "", which every name contains, so clearing the field restores
     * the whole list.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        adapter.filter(s?.toString() ?: "")
        adapter.notifyDataSetChanged()
    }

    /**
     * An inner class, so row clicks can reach the fragment's listener, hideKeyboard and dismissal.
     */
    private inner class CoinListAdapter(private val originalCoins: List<SelectableCoin>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * filter only reassigns this copy; originalCoins never changes, so each query is matched
         * against the full list.
         */
        private var coins: List<SelectableCoin> = ArrayList<SelectableCoin>(originalCoins)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because createCoinViewHolder is the only way holders are made.
            bindCoinViewHolder(holder as CoinViewHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createCoinViewHolder(parent, viewType)
        }

        private fun createCoinViewHolder(parent: ViewGroup, viewType: Int): CoinViewHolder {
            val view = parent.inflateView(R.layout.fragment_coin_list_dialog_item)

            return CoinViewHolder(view)
        }

        private fun bindCoinViewHolder(holder: CoinViewHolder, position: Int) {
            val coin = coins[position]
            holder.nameView.text = coin.name
            holder.symbolView.text = coin.symbol
            GlideApp.with(holder.context).loadCoinIcon(coin, holder.context)
                .into(holder.imageView)

            // Rows are recycled, so the background is cleared for non-featured coins; otherwise a
            // reused row would keep the previous coin's circle.
            val coinType = CoinType.findByCoinMarketCapId(coin.coinMarketCapId)

            // Set background if coin is a featured type
            if (coinType != null && coinType.isFeatured())
                holder.imageView.setBackgroundResource(R.drawable.semiblack_circle)
            else
                holder.imageView.setBackgroundResource(0)


            // A null listener skips the callback, but the dialog still closes.
            holder.itemView.setOnClickListener {
                listener?.onCoinSelected(coin)
                hideKeyboard()
                dismissAllowingStateLoss()
            }

        }

        override fun getItemCount(): Int = coins.size

        fun filter(query: String) {
            // Locale.US keeps case folding the same on every device. For example, "ETH" becomes
            // "eth" and matches both the symbol "ETH" and the name "Ethereum".
            val text = query.toLowerCase(Locale.US)

            coins = originalCoins.filter {
                it.name.toLowerCase(Locale.US).contains(text) ||
                        it.symbol.toLowerCase(Locale.US).contains(text)
            }
        }
    }

    /**
     * The three views are looked up once per holder, not on every bind.
     */
    private class CoinViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView = itemView.findViewById<View>(R.id.text_coin) as TextView
        val symbolView = itemView.findViewById<View>(R.id.text_symbol) as TextView
        val imageView = itemView.findViewById<View>(R.id.image_coin) as ImageView
    }

    fun setListener(listener: SelectCoinListener) {
        this.listener = listener
    }

    /**
     * The dialog does not outlive a pause: the listener is dropped and the dismiss is committed
     * even if state has already been saved.
     */
    override fun onPause() {
        listener = null
        dismissAllowingStateLoss()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val HIDE_ADDED_COINS_ARG = "hide_added_coins_arg"

        /**
         * The flag goes into the arguments bundle, which onCreate reads back. The listener is not
         * saved there and must be set again with setListener.
         */
        fun newInstance(hideAddedCoins: Boolean): SelectCoinDialog {
            val fragment = SelectCoinDialog()
            val args = Bundle()
            args.putBoolean(HIDE_ADDED_COINS_ARG, hideAddedCoins)
            fragment.arguments = args
            return fragment
        }
    }
}
