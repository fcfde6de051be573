package com.renterex.cryptowatch.shared.di;

import b.e.a.a_2;

/**
 * All six providers are static finals, so each getter returns the same instance for as long as
 * this class stays loaded.
 */
public final class NetworkModule {

    private static final a_2<org.b.c.a.a_2> httpProvider;
    private static final a_2<org.b.c.a.a_2> jsonProvider;
    private static final a_2<org.b.c.a.a_2> rxProvider;
    private static final a_2<org.b.c.a.a_2> loggingProvider;
    private static final a_2<org.b.c.a.a_2> retrofitProvider;
    private static final a_2<org.b.c.a.a_2> exchangeProvider;

    /**
     * Calling any getter first runs the static block below, which builds all six providers at
     * once, not just the one being asked for.
     */
    public static final a_2<org.b.c.a.a_2> getHttpProvider() {
        return httpProvider;
    }

    public static final a_2<org.b.c.a.a_2> getJsonProvider() {
        return jsonProvider;
    }

    public static final a_2<org.b.c.a.a_2> getRxProvider() {
        return rxProvider;
    }

    public static final a_2<org.b.c.a.a_2> getRetrofitProvider() {
        return retrofitProvider;
    }

    public static final a_2<org.b.c.a.a_2> getExchangeProvider() {
        return exchangeProvider;
    }

    static {
        // Each module is built from its definition lambda.
        httpProvider = org.b.c.b.a_2.a(HttpModuleDefinition.instance);
        jsonProvider = org.b.c.b.a_2.a(JsonModuleDefinition.instance);
        rxProvider = org.b.c.b.a_2.a(RxModuleDefinition.instance);
        loggingProvider = org.b.c.b.a_2.a(LoggingModuleDefinition.instance);
        retrofitProvider = org.b.c.b.a_2.a(RetrofitModuleDefinition.instance);
        exchangeProvider = org.b.c.b.a_2.a(ExchangeModuleDefinition.instance);
    }
}
