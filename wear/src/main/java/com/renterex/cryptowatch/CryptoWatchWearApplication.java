/*
 * Sets up the wear app when the process starts. It starts Koin with the shared and app dependency
 * modules, sends RxJava errors that no subscriber handles to the error logger, and then calls
 * setVersionIfAbsent on the app-update receiver with this context.
 */
package com.renterex.cryptowatch;

import io.reactivex.functions.Consumer;

import android.app.Application;
import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import com.renterex.cryptowatch.di.AppModules;
import com.renterex.cryptowatch.feature.common.AppUpdatedReceiver;
import com.renterex.cryptowatch.shared.di.SharedModules;

import io.reactivex.plugins.RxJavaPlugins;

import org.koin.android.ext.android.AndroidExtKt;

public final class CryptoWatchWearApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AndroidExtKt.startKoin(this, (java.util.List) CollectionsKt.listOf(new Function0[]{SharedModules.getNetworkModule(), SharedModules.getStorageModule(), SharedModules.getCoreModule(), AppModules.getAppModule(), SharedModules.getRepositoryModule(), AppModules.getViewModelModule(), SharedModules.getExchangeModule(), AppModules.getWatchfaceModule()}));

        // Without a global handler, RxJava 2 hands undeliverable errors to the thread's
        // uncaught-exception handler. Here they are only logged.
        RxJavaPlugins.setErrorHandler((Consumer) ErrorLogger.INSTANCE);

        AppUpdatedReceiver.Companion.setVersionIfAbsent((Context)this);
    }

}
