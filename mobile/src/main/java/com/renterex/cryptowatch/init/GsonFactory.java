/*
 * Builds AppPreferences from the Android Application held in the module context and a Gson
 * resolved from the container. The Application is read first, then the Gson lookup runs with an
 * empty parameter map and the registered Gson definitions as candidates, so a Gson definition must
 * be registered for this factory to produce a result.
 */
package com.renterex.cryptowatch.init;

import android.content.Context;

import com.renterex.cryptowatch.data.prefs.AppPreferences;
import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.KoinContext;
import org.koin.android.ext.koin.ContextExtKt;
import org.koin.dsl.context.ParameterProvider;

final class GsonFactory extends Lambda<AppPreferences> implements Function1<ParameterProvider, AppPreferences> {
    final org.koin.dsl.context.Context receiver;

    @Override
    public final AppPreferences invoke(ParameterProvider it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The Application is passed on as an android.content.Context, the type the AppPreferences
        // constructor receives here.
        Context androidContext = (Context) ContextExtKt.androidApplication(receiver);
        final KoinContext kodein = receiver.getKoinContext();


        KClass erasedType = Reflection.getOrCreateKotlinClass(Gson.class);
        Gson gson = (Gson)kodein.resolveInstance(erasedType, GsonEmptyMapSupplier.instance, (Function0)(new GsonBindingsSupplier(kodein, erasedType)));
        return new AppPreferences(androidContext, gson);
    }

    GsonFactory(org.koin.dsl.context.Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
