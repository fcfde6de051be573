/*
 * Exposes five module definitions for the dependency container, each built once when the class
 * loads by passing one binding lambda's shared instance to applicationContext, and each handed out
 * unchanged by its static getter. The lambdas add their bean definitions only when the returned
 * function is run, so nothing is registered until startup takes these functions and runs them.
 */
package com.renterex.cryptowatch.init;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.koin.dsl.context.Context;
import org.koin.dsl.module.ModuleKt;

/**
 * Holds all the settings and bindings for the dependency injector
 */
public final class AppModule {

    /**
     * Static fields are set in declaration order during class loading, so each binding class's
     * shared instance is created as its field here needs it.
     */
    private static final Function0<Context> phoneConfigBinding = ModuleKt.applicationContext((Function1)ViewModelBinding.instance);
    private static final Function0<Context> firebaseBinding = ModuleKt.applicationContext((Function1)GsonBinding.instance);
    private static final Function0<Context> coinBinding = ModuleKt.applicationContext((Function1)CoinBinding.instance);
    private static final Function0<Context> gsonBinding = ModuleKt.applicationContext((Function1)FirebaseBinding.instance);
    private static final Function0<Context> viewModelBinding = ModuleKt.applicationContext((Function1)PhoneConfigBinding.instance);

    public static final Function0<Context> getPhoneConfigBinding() {
        return phoneConfigBinding;
    }

    public static final Function0<Context> getFirebaseBinding() {
        return firebaseBinding;
    }

    public static final Function0<Context> getCoinBinding() {
        return coinBinding;
    }

    public static final Function0<Context> getGsonBinding() {
        return gsonBinding;
    }

    public static final Function0<Context> getViewModelBinding() {
        return viewModelBinding;
    }
}
