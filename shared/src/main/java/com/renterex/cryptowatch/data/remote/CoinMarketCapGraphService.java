package com.renterex.cryptowatch.data.remote;

/**
 * The price-history endpoint the graph module is configured with. No request goes through it:
 * the charts read their data from the history documents instead.
 */
public interface CoinMarketCapGraphService {
}
