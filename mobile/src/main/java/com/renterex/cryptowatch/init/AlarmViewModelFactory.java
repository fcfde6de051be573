/*
 * Builds an AlarmViewModel whenever the dependency container asks for one. invoke reads the
 * container from the module context captured at construction, looks up a PriceAlarmDao by its
 * Kotlin class and passes it to the view model's constructor, so a PriceAlarmDao definition must
 * be registered before the first request.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.features.alarm.AlarmViewModel;
import com.renterex.cryptowatch.shared.data.dao.PriceAlarmDao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.KoinContext;
import org.koin.dsl.context.Context;
import org.koin.dsl.context.ParameterProvider;

final class AlarmViewModelFactory extends Lambda<AlarmViewModel> implements Function1<ParameterProvider, AlarmViewModel> {
    final Context receiver;

    @Override
    public final AlarmViewModel invoke(ParameterProvider it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(PriceAlarmDao.class);
        // The lookup gets a shared empty-parameter supplier and a fresh supplier that lists every
        // definition registered for the DAO class.
        PriceAlarmDao priceAlarmDao
                = (PriceAlarmDao)kodein.resolveInstance(erasedType, AlarmViewModelFirstEmptyMap.instance, (Function0)(new AlarmViewModelFirstBindings(kodein, erasedType)));
        return new AlarmViewModel(priceAlarmDao);
    }

    AlarmViewModelFactory(Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
