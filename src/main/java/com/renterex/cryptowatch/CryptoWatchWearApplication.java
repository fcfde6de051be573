package com.renterex.cryptowatch;

import a.a.d.g;

import android.app.Application;
import android.content.Context;

import b.a.k;

import com.renterex.cryptowatch.di.AppModules;
import com.renterex.cryptowatch.feature.common.AppUpdatedReceiver;
import com.renterex.cryptowatch.shared.di.SharedModules;

public final class CryptoWatchWearApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        org.b.a.b.a.a_2.a(this, k.a(new b.f.a.a_2[]{SharedModules.getNetworkModule(), SharedModules.getStorageModule(), SharedModules.getCoreModule(), AppModules.getAppModule(), SharedModules.getRepositoryModule(), AppModules.getViewModelModule(), SharedModules.getExchangeModule(), AppModules.getWatchfaceModule()}), null, false, null, 14, null);

        // ErrorLogger.INSTANCE is passed here; every Throwable it receives is logged as an
        // unhandled exception.
        a.a.h.a_2.a((g) ErrorLogger.INSTANCE);

        // This runs on every application start, after the module list and error handler above are
        // set up.
        AppUpdatedReceiver.versionStore.checkForUpdate((Context)this);
    }

}
