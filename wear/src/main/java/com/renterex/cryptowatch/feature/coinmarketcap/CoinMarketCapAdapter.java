/*
 * Binds a list of tickers to rows for a RecyclerView. setTickers replaces the list that the rows
 * read from. onBindViewHolder fills each row and attaches a click handler. TickerHolder finds a
 * row's three text views once, when the row is inflated, so rebinding a recycled row does no
 * lookups.
 */
package com.renterex.cryptowatch.feature.coinmarketcap;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renterex.cryptowatch.R;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;
import com.renterex.cryptowatch.shared.util.UiExtensionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per ranked ticker: rank and name, USD price and 24h change. A tap hands the ticker to
 * the listener.
 */
public final class CoinMarketCapAdapter extends RecyclerView.Adapter<CoinMarketCapAdapter.TickerHolder> {

    public interface OnTickerClickListener {
        void onTickerClick(CoinMarketCapTicker ticker);
    }

    private List<CoinMarketCapTicker> tickers = new ArrayList<>();
    private OnTickerClickListener listener;

    /**
     * The list is kept by reference, without copying and without notifying the adapter. Rows show
     * the new list only after the adapter is notified, and later changes to the caller's list
     * reach the rows the same way.
     */
    public void setTickers(List<CoinMarketCapTicker> tickers) {
        this.tickers = tickers;
    }

    public void setOnTickerClickListener(OnTickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coinmarketcap_ticker, parent, false));
    }

    @Override
    public void onBindViewHolder(TickerHolder holder, int position) {
        final CoinMarketCapTicker ticker = tickers.get(position);
        holder.name.setText(ticker.getRank() + ". " + ticker.getName());
        holder.price.setText("$" + UiExtensionsKt.formatNumberOf(ticker.getPrice()));
        holder.change.setText(UiExtensionsKt.formatDecimalOf(ticker.getPercent_change_24h(), 2) + "%");
        // A change of exactly 0 counts as a rise and is shown in green.
        holder.change.setTextColor(holder.itemView.getContext().getColor(ticker.getPercent_change_24h() >= 0 ? R.color.increase_green : R.color.decrease_red));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets taps; with
                // no listener set, taps are ignored.
                if (listener != null) listener.onTickerClick(ticker);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tickers.size();
    }

    static final class TickerHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView change;

        TickerHolder(View view) {
            super(view);
            name = view.findViewById(R.id.text_name);
            price = view.findViewById(R.id.text_price);
            change = view.findViewById(R.id.text_change);
        }
    }
}
