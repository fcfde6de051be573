/*
 * Builds the list of coins offered for selection by fetching CoinMarketCap rankings and merging
 * them with the built-in coin types. loadSelectableCoins chains four stateless mapper singletons
 * onto the request. Tickers become coins, built-in coins are merged in without duplicates, any
 * failure is replaced by the built-in list alone, and the result is sorted by name. The work is
 * subscribed on the io scheduler, and the caller chooses where to observe the result.
 */
package com.renterex.cryptowatch.shared.data.coin;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapTicker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class SelectableCoinRepository {
    private final CoinMarketCapExchange coinMarketCapRepo;
    private final EnvironmentInfo envInfo;

    /**
     * Converts each ticker to a coin carrying its BTC price and keeps the tickers' order; the
     * output list is presized to the input's size.
     */
    static final class TickerMapper<T, R> implements Function<T, R> {
        public static final TickerMapper INSTANCE = new TickerMapper<>();

        public final List<SelectableCoin> mapTickers(List<CoinMarketCapTicker> it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            Iterable<CoinMarketCapTicker> tickers = (Iterable<CoinMarketCapTicker>) it;
            Collection<SelectableCoin> coins = (Collection<SelectableCoin>) (new ArrayList<SelectableCoin>(CollectionsKt.collectionSizeOrDefault(tickers, 10)));
            for (CoinMarketCapTicker ticker : tickers) {
                coins.add(SelectableCoin.Companion.fromTicker(ticker));
            }

            return (List<SelectableCoin>) coins;
        }

        @Override
        public Object apply(Object value) {
            return this.mapTickers((List) value);
        }
    }

    static final class DedupeCoinsMapper<T, R> implements Function<T, R> {
        public static final DedupeCoinsMapper INSTANCE = new DedupeCoinsMapper<>();

        // Adds every built-in coin to the fetched ones, keeping the first entry per id
        public final List<SelectableCoin> dedupeAndAddAll(List<SelectableCoin> it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // The insertion-ordered set relies on SelectableCoin's id-only equals. When a fetched
            // coin and a built-in coin share an id, the fetched one is added first, carries a
            // price, and is kept. For example, fetched [A, B] plus built-in [B', C] gives [A, B,
            // C].
            Set coins = (Set) (new LinkedHashSet());
            coins.addAll((Collection) it);
            CoinType[] coinTypes = CoinType.values();
            Collection knownCoins = (Collection) (new ArrayList(coinTypes.length));
            for (CoinType coinType : coinTypes) {
                knownCoins.add(coinType.toSelectableCoin());
            }

            coins.addAll((Collection) (List) knownCoins);
            return CollectionsKt.distinct((Iterable) coins);
        }

        @Override
        public Object apply(Object value) {
            return this.dedupeAndAddAll((List) value);
        }
    }

    /**
     * Ignores the error and returns one coin per built-in coin type, so the chain completes with a
     * list instead of an error.
     */
    static final class ErrorFallbackMapper<T, R> implements Function {
        public static final ErrorFallbackMapper INSTANCE = new ErrorFallbackMapper<>();

        public final List<SelectableCoin> fallbackCoins(Throwable it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            CoinType[] coinTypes = CoinType.values();
            Collection<SelectableCoin> coins = (Collection<SelectableCoin>) (new ArrayList<SelectableCoin>(coinTypes.length));
            for (CoinType coinType : coinTypes) {
                coins.add(coinType.toSelectableCoin());
            }

            return (List<SelectableCoin>) coins;
        }

        @Override
        public Object apply(Object value) {
            return this.fallbackCoins((Throwable) value);
        }
    }

    static final class SortCoinsMapper<T, R> implements Function<T, R> {
        public static final SortCoinsMapper INSTANCE = new SortCoinsMapper<>();

        /**
         * Returns a new list. Equal names keep their prior order, so among same-named coins the
         * fetched ones stay ahead of the built-in ones.
         */
        public final List<SelectableCoin> sortByName(List<SelectableCoin> it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            return CollectionsKt.sortedWith((Iterable) it, (Comparator) (new NameComparator()));
        }

        @Override
        public Object apply(Object value) {
            return this.sortByName((List) value);
        }

        public static final class NameComparator<T> implements Comparator<T> {
            @Override
            public final int compare(T first, T second) {
                // Names compare in String's natural order, which is case-sensitive, so every name
                // with an uppercase initial sorts before any name with a lowercase initial.
                return ComparisonsKt.compareValues((Comparable) ((SelectableCoin) first).getName(), (Comparable) ((SelectableCoin) second).getName());
            }
        }
    }

    // Falls back to the built-in coins when the request fails or times out
    public final Single<List<SelectableCoin>> loadSelectableCoins() {
        // The five-second timeout turns a slow request into an error. Because onErrorReturn sits
        // after both mappers, a timeout, a network error or a mapping failure all yield the
        // built-in list. Because the sort comes after the fallback, that list is sorted too.
        Single coins = coinMarketCapRepo.getRankings(5000).timeout(5L, TimeUnit.SECONDS).map(TickerMapper.INSTANCE).map(DedupeCoinsMapper.INSTANCE).onErrorReturn(ErrorFallbackMapper.INSTANCE).map(SortCoinsMapper.INSTANCE).subscribeOn(Schedulers.io());
        Intrinsics.checkExpressionValueIsNotNull(coins, "coinMarketCapRepo.getRan…scribeOn(Schedulers.io())");
        return coins;
    }

    public SelectableCoinRepository(CoinMarketCapExchange coinMarketCapRepo, EnvironmentInfo envInfo) {
        super();
        Intrinsics.checkParameterIsNotNull(coinMarketCapRepo, "coinMarketCapRepo");
        Intrinsics.checkParameterIsNotNull(envInfo, "envInfo");
        this.coinMarketCapRepo = coinMarketCapRepo;
        this.envInfo = envInfo;
    }
}
