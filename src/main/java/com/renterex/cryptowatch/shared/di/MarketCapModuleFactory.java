package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapExchange;
import com.renterex.cryptowatch.shared.data.exchange.coinmarketcap.CoinMarketCapService;
import com.google.android.gms.wearable.l;

import org.b.b_2;
import org.b.c.a.d_2;

/**
 * Builds a CoinMarketCapExchange from four container lookups. super(1) matches its one argument.
 */
final class MarketCapModuleFactory extends Lambda implements Function1<d_2, CoinMarketCapExchange> {
    final org.b.c.a.a_2 $this_module;

    // Resolves every dependency from the container and builds the exchange.
    @Override
    public final CoinMarketCapExchange invoke(d_2 it) {
        // Fails fast on a null argument, though the argument is not used further.
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The builder is refetched from the module before every lookup. Each lookup pairs a class
        // token with a provider built from that same token.
        b_2 builder = this.$this_module.d();
        Function0 overrides = MarketCapServiceEmptyMapProvider.INSTANCE;
        KClass typeToken = Reflection.getOrCreateKotlinClass(CoinMarketCapService.class);
        CoinMarketCapService provide = (CoinMarketCapService) builder.a(typeToken, overrides, new MarketCapServiceDefinitionsProvider(builder, typeToken));
        builder = this.$this_module.d();
        overrides = MarketCapServiceEmptyParamsProvider.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(com.google.android.gms.wearable.b_2.class);
        com.google.android.gms.wearable.b_2 provide2 = (com.google.android.gms.wearable.b_2) builder.a(typeToken, overrides, new MarketCapServiceClassDefinitionsProvider(builder, typeToken));
        builder = this.$this_module.d();
        Function0 overrides2 = MarketCapEmptyMapProvider.INSTANCE;
        KClass typeToken2 = Reflection.getOrCreateKotlinClass(l.class);
        l provide3 = (l) builder.a(typeToken2, overrides2, new MarketCapDefinitionsProvider(builder, typeToken2));
        builder = this.$this_module.d();
        overrides = MarketCapEmptyParamsProvider.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(EnvironmentInfo.class);
        // Java evaluates arguments left to right, so EnvironmentInfo is resolved last, after the
        // three lookups above.
        return new CoinMarketCapExchange(provide, provide2, provide3, (EnvironmentInfo) builder.a(typeToken, overrides, new MarketCapClassDefinitionsProvider(builder, typeToken)));
    }

    MarketCapModuleFactory(org.b.c.a.a_2 $receiver) {
        super(1);
        this.$this_module = $receiver;
    }
}
