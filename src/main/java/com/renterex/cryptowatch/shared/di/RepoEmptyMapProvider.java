/*
 * Stateless supplier of an empty String-to-Object map; RepositoryModuleFactory passes its INSTANCE
 * as overrides when resolving CryptoWatchDatabase.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class RepoEmptyMapProvider extends Lambda implements Function0 {
    public static final RepoEmptyMapProvider INSTANCE = new RepoEmptyMapProvider();

    @Override
    public Object invoke() {
        return parameters();
    }

    public final Map<String, Object> parameters() {
        return MapsKt.emptyMap();
    }

    public RepoEmptyMapProvider() {
        // Arity 0 matches Function0.
        super(0);
    }
}
