package com.renterex.cryptowatch.shared.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository;
import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo;
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository;
import com.renterex.cryptowatch.shared.data.ticker.TickerRepository;
import com.google.android.gms.wearable.l;

import org.b.b_2;
import org.b.c.a.d_2;

/**
 * Builds a PortfolioRepository from six container lookups. super(1) matches its single argument.
 */
final class RepositoryModuleFactory extends Lambda implements Function1<d_2, PortfolioRepository> {
    final org.b.c.a.a_2 $this_module;

    // Resolves every dependency from the container and builds the repository.
    @Override
    public final PortfolioRepository invoke(d_2 it) {
        // Throws when it is null, even though it is not otherwise used.
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Each lookup fetches the builder afresh from the module. The same class token goes to
        // builder.a and to its definitions provider, so keep the two paired when changing a type.
        b_2 builder = this.$this_module.d();
        Function0 overrides = RepoEmptyMapProvider.INSTANCE;
        KClass typeToken = Reflection.getOrCreateKotlinClass(CryptoWatchDatabase.class);
        CryptoWatchDatabase provide = (CryptoWatchDatabase) builder.a(typeToken, overrides, new RepoDefinitionsProvider(builder, typeToken));
        builder = this.$this_module.d();
        overrides = RepoEmptyParamsProvider.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(SelectableCoinRepository.class);
        SelectableCoinRepository provide2 = (SelectableCoinRepository) builder.a(typeToken, overrides, new RepoClassDefinitionsProvider(builder, typeToken));
        builder = this.$this_module.d();
        overrides = AltEmptyMapProviderA.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(TickerRepository.class);
        TickerRepository provide3 = (TickerRepository) builder.a(typeToken, overrides, new AltBindingsProviderB(builder, typeToken));
        builder = this.$this_module.d();
        overrides = AltEmptyMapProviderC.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(com.google.android.gms.wearable.b_2.class);
        com.google.android.gms.wearable.b_2 provide4 = (com.google.android.gms.wearable.b_2) builder.a(typeToken, overrides, new AltBindingsProviderD(builder, typeToken));
        builder = this.$this_module.d();
        overrides = AltEmptyMapProviderE.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(l.class);
        l provide5 = (l) builder.a(typeToken, overrides, new AltBindingsProviderF(builder, typeToken));
        builder = this.$this_module.d();
        overrides = AltEmptyMapProviderG.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(EnvironmentInfo.class);
        EnvironmentInfo provide6 = (EnvironmentInfo) builder.a(typeToken, overrides, new AltBindingsProviderH(builder, typeToken));
        // Lookups run top to bottom in constructor-argument order. A cast throws
        // ClassCastException if a lookup yields another type.
        return new PortfolioRepository(provide, provide2, provide3, provide4, provide5, provide6);
    }

    RepositoryModuleFactory(org.b.c.a.a_2 $receiver) {
        super(1);
        this.$this_module = $receiver;
    }
}
