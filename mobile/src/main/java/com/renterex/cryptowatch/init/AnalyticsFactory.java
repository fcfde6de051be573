/*
 * Creates the FirebaseAnalytics object for the container by taking the Android Application held in
 * the captured module context and passing it to FirebaseAnalytics.getInstance.
 */
package com.renterex.cryptowatch.init;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ContextExtKt;
import org.koin.dsl.context.ParameterProvider;

final class AnalyticsFactory extends Lambda<FirebaseAnalytics> implements Function1<ParameterProvider, FirebaseAnalytics> {
    final org.koin.dsl.context.Context receiver;

    @Override
    public final FirebaseAnalytics invoke(ParameterProvider it) {
        // The parameter provider is only checked for null; none of its parameters are read.
        Intrinsics.checkParameterIsNotNull(it, "it");
        Context instance = (Context) ContextExtKt.androidApplication(receiver); return FirebaseAnalytics.getInstance(instance);
    }

    AnalyticsFactory(org.koin.dsl.context.Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
