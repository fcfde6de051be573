/*
 * Builds a PortfolioRepository by resolving six dependencies from the Koin context one after
 * another: CryptoWatchDatabase, SelectableCoinRepository, TickerRepository, the Wear
 * CapabilityClient and MessageClient, and EnvironmentInfo. Every lookup passes the class token, an
 * overrides supplier taken from a shared INSTANCE field and a new definitions provider built from
 * the current context and that token. The results go to the constructor in exactly the lookup
 * order, so each argument position is tied to that sequence.
 */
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
import com.google.android.gms.wearable.MessageClient;

import org.koin.KoinContext;
import org.koin.dsl.context.ParameterProvider;
import com.google.android.gms.wearable.CapabilityClient;

final class RepositoryModuleFactory extends Lambda<PortfolioRepository> implements Function1<ParameterProvider, PortfolioRepository> {
    final org.koin.dsl.context.Context $this_module;

    // Resolves every dependency from the container and builds the repository.
    @Override
    public final PortfolioRepository invoke(ParameterProvider it) {
        // A null ParameterProvider is rejected before any dependency is resolved.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext builder = this.$this_module.getKoinContext();
        Function0 overrides = RepoEmptyMapProvider.INSTANCE;
        KClass typeToken = Reflection.getOrCreateKotlinClass(CryptoWatchDatabase.class);
        CryptoWatchDatabase provide = (CryptoWatchDatabase) builder.resolveInstance(typeToken, overrides, new RepoDefinitionsProvider(builder, typeToken));
        builder = this.$this_module.getKoinContext();
        overrides = RepoEmptyParamsProvider.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(SelectableCoinRepository.class);
        // The first two lookups use the Repo suppliers and providers; the remaining four use the
        // Alt-prefixed ones, each pairing a supplier with a provider built from the same context
        // and token.
        SelectableCoinRepository provide2 = (SelectableCoinRepository) builder.resolveInstance(typeToken, overrides, new RepoClassDefinitionsProvider(builder, typeToken));
        builder = this.$this_module.getKoinContext();
        overrides = AltEmptyMapProviderA.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(TickerRepository.class);
        // The provider receives the token just assigned, so each lookup searches for exactly the
        // class it is cast to.
        TickerRepository provide3 = (TickerRepository) builder.resolveInstance(typeToken, overrides, new AltBindingsProviderB(builder, typeToken));
        builder = this.$this_module.getKoinContext();
        overrides = AltEmptyMapProviderC.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(CapabilityClient.class);
        // Because typeToken and overrides are reused locals, each must be reassigned before its
        // lookup or the previous class would be searched.
        CapabilityClient provide4 = (CapabilityClient) builder.resolveInstance(typeToken, overrides, new AltBindingsProviderD(builder, typeToken));
        builder = this.$this_module.getKoinContext();
        overrides = AltEmptyMapProviderE.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(MessageClient.class);
        MessageClient provide5 = (MessageClient) builder.resolveInstance(typeToken, overrides, new AltBindingsProviderF(builder, typeToken));
        builder = this.$this_module.getKoinContext();
        overrides = AltEmptyMapProviderG.INSTANCE;
        typeToken = Reflection.getOrCreateKotlinClass(EnvironmentInfo.class);
        // An exception from any of these sequential lookups stops the build, and the instances
        // already resolved are not handed to a repository.
        EnvironmentInfo provide6 = (EnvironmentInfo) builder.resolveInstance(typeToken, overrides, new AltBindingsProviderH(builder, typeToken));
        // Locals are passed positionally, so a change to the constructor's parameter order must be
        // mirrored here.
        return new PortfolioRepository(provide, provide2, provide3, provide4, provide5, provide6);
    }

    RepositoryModuleFactory(org.koin.dsl.context.Context $receiver) {
        // Arity 1 matches Function1; the module context stored here is read afresh before every
        // lookup in invoke.
        super(1);
        this.$this_module = $receiver;
    }
}
