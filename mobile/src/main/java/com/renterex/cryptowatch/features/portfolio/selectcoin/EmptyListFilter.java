/*
 * Turns an empty coin list into a NoSuchElementException inside an RxJava map step, so the
 * subscriber receives an error instead of an empty value; one shared instance serves as the
 * mapping function.
 */
package com.renterex.cryptowatch.features.portfolio.selectcoin;

import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Passes a coin list on unchanged, or fails with a NoSuchElementException when it is empty.
 */
final class EmptyListFilter implements Function<List<SelectableCoin>, List<SelectableCoin>> {
    public static final EmptyListFilter INSTANCE;

    public List<SelectableCoin> apply(List<SelectableCoin> coins) {
        return filterNonEmpty(coins);
    }

    static {
        EmptyListFilter filter = new EmptyListFilter();
        INSTANCE = filter;
    }

    public final List<SelectableCoin> filterNonEmpty(List<SelectableCoin> it) {
        // A non-empty list is returned as the same instance, not copied.
        if (it.isEmpty()) {
            throw new NoSuchElementException();
        } else {
            return it;
        }
    }
}
