/*
 * Builds a DistributionViewModel by resolving a PortfolioRepository from the container and passing
 * it to the constructor. The container comes from the module context captured when
 * ViewModelBinding creates this factory, and the lookup runs on every call with an empty parameter
 * map and the registry's PortfolioRepository definitions as candidates.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.features.distribution.DistributionViewModel;
import com.renterex.cryptowatch.shared.data.portfolio.PortfolioRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.KoinContext;
import org.koin.dsl.context.Context;
import org.koin.dsl.context.ParameterProvider;

final class DistributionViewModelFactory extends Lambda<DistributionViewModel> implements Function1<ParameterProvider, DistributionViewModel> {
    final Context receiver;

    @Override
    public final DistributionViewModel invoke(ParameterProvider it) {
        // Only the null check touches the provider; no caller parameters reach the view model.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(PortfolioRepository.class);
        PortfolioRepository portfolioRepository
                = (PortfolioRepository)kodein.resolveInstance(erasedType, DistributionViewModelFirstEmptyMap.instance, (Function0)(new DistributionViewModelFirstBindings(kodein, erasedType)));
        return new DistributionViewModel(portfolioRepository);
    }

    DistributionViewModelFactory(Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
