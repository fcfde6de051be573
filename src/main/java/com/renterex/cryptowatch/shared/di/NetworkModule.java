/*
 * Holds the application's network dependency-injection modules as static fields, each created once
 * during class initialization by passing a definition object to ModuleKt.applicationContext. The
 * getters hand out those same Function0 objects, which produce a Koin Context when invoked, so
 * callers registering them with the container receive identical module functions on every call.
 */
package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import org.koin.dsl.module.ModuleKt;

public final class NetworkModule {

    /**
     * The fields are final and set only in the static block, so each is assigned once and never
     * replaced.
     */
    private static final Function0<org.koin.dsl.context.Context> httpProvider;
    private static final Function0<org.koin.dsl.context.Context> jsonProvider;
    private static final Function0<org.koin.dsl.context.Context> rxProvider;
    private static final Function0<org.koin.dsl.context.Context> loggingProvider;
    private static final Function0<org.koin.dsl.context.Context> retrofitProvider;
    private static final Function0<org.koin.dsl.context.Context> exchangeProvider;

    /**
     * Class initialization completes before this static getter runs, so callers receive the module
     * assigned in the static block.
     */
    public static final Function0<org.koin.dsl.context.Context> getHttpProvider() {
        return httpProvider;
    }

    public static final Function0<org.koin.dsl.context.Context> getJsonProvider() {
        return jsonProvider;
    }

    public static final Function0<org.koin.dsl.context.Context> getRxProvider() {
        return rxProvider;
    }

    /**
     * Returns the module built from RetrofitModuleDefinition.instance.
     */
    public static final Function0<org.koin.dsl.context.Context> getRetrofitProvider() {
        return retrofitProvider;
    }

    /**
     * Returns the module built from ExchangeServicesModule.INSTANCE, which differs from the others
     * by using an INSTANCE field.
     */
    public static final Function0<org.koin.dsl.context.Context> getExchangeProvider() {
        return exchangeProvider;
    }

    static {
        // Each module is built from its definition lambda.
        httpProvider = ModuleKt.applicationContext(HttpModuleDefinition.instance);
        jsonProvider = ModuleKt.applicationContext(JsonModuleDefinition.instance);
        rxProvider = ModuleKt.applicationContext(RxModuleDefinition.instance);
        loggingProvider = ModuleKt.applicationContext(LoggingModuleDefinition.instance);
        retrofitProvider = ModuleKt.applicationContext(RetrofitModuleDefinition.instance);
        exchangeProvider = ModuleKt.applicationContext(ExchangeServicesModule.INSTANCE);
    }
}
