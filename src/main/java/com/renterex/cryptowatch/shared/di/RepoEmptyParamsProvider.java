/*
 * Stateless supplier of an empty String-to-Object map; RepositoryModuleFactory passes its INSTANCE
 * as overrides when resolving SelectableCoinRepository.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class RepoEmptyParamsProvider extends Lambda implements Function0 {
    public static final RepoEmptyParamsProvider INSTANCE = new RepoEmptyParamsProvider();

    @Override
    public Object invoke() {
        return parameters();
    }

    public final Map<String, Object> parameters() {
        // Each call returns the empty map from MapsKt.emptyMap.
        return MapsKt.emptyMap();
    }

    public RepoEmptyParamsProvider() {
        super(0);
    }
}
