/*
 * Supplies the container definition for CreateAlarmViewModel. invoke runs three resolves in
 * sequence through the Koin context held by receiver. Each resolve gets the shared empty-parameter
 * instance and a fresh bindings supplier made for its type. The results then go straight into the
 * constructor, and nothing is kept between calls except receiver.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.features.createalarm.CreateAlarmViewModel;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoinRepository;
import com.renterex.cryptowatch.shared.data.dao.PriceAlarmDao;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.KoinContext;
import org.koin.dsl.context.Context;
import org.koin.dsl.context.ParameterProvider;

/**
 * Builds CreateAlarmViewModel from a SelectableCoinRepository, a PriceAlarmDao and FirebaseAnalytics,
 * resolved in that order on each request.
 */
final class CreateAlarmViewModelFactory extends Lambda<CreateAlarmViewModel> implements Function1<ParameterProvider, CreateAlarmViewModel> {
    /**
     * Module context captured at construction. Every resolve in invoke reaches the container
     * through it.
     */
    final Context receiver;

    @Override
    public final CreateAlarmViewModel invoke(ParameterProvider it) {
        // A null provider throws here even though no parameter is read later.
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(SelectableCoinRepository.class);
        // The local named graphDataRepository holds the SelectableCoinRepository. It is the first
        // constructor argument.
        SelectableCoinRepository graphDataRepository = (SelectableCoinRepository)kodein.resolveInstance(erasedType, CreateAlarmViewModelFirstEmptyMap.instance, (Function0)(new CreateAlarmViewModelFirstBindings(kodein, erasedType)));
        // The next bindings supplier captures this freshly read context rather than the one used
        // above.
        kodein = receiver.getKoinContext();



        erasedType = Reflection.getOrCreateKotlinClass(PriceAlarmDao.class);
        // If this resolve throws, FirebaseAnalytics is never looked up and no view model is built.
        PriceAlarmDao priceAlarmDao = (PriceAlarmDao)kodein.resolveInstance(erasedType, CreateAlarmViewModelSecondEmptyMap.instance, (Function0)(new CreateAlarmViewModelSecondBindings(kodein, erasedType)));
        kodein = receiver.getKoinContext();



        erasedType = Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class);
        // FirebaseAnalytics comes from the container, which FirebaseBinding fills through
        // AnalyticsFactory, so a module defining it must be loaded.
        FirebaseAnalytics analytics = (FirebaseAnalytics)kodein.resolveInstance(erasedType, CreateAlarmViewModelThirdEmptyMap.instance, (Function0)(new CreateAlarmViewModelThirdBindings(kodein, erasedType)));
        // Argument order must match the constructor: coin repository, then DAO, then analytics.
        return new CreateAlarmViewModel(graphDataRepository, priceAlarmDao, analytics);
    }

    CreateAlarmViewModelFactory(Context receiver) {
        // Arity 1 tells Kotlin's Lambda base that invoke takes one argument, the
        // ParameterProvider.
        super(1);
        this.receiver = receiver;
    }
}
