/*
 * Registers how to build AppPreferences: configure wraps a GsonFactory around the module context
 * it receives and adds one definition, keyed by AppPreferences, to that context's definition list.
 * invoke casts its argument and calls configure so the module DSL can run it as a Function1.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.data.prefs.AppPreferences;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.bean.BeanDefinition;
import org.koin.dsl.context.Context;

final class GsonBinding extends Lambda implements Function1 {
    public static final GsonBinding instance = new GsonBinding();

    public final void configure(Context $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        final GsonFactory gsonFactory = new GsonFactory($receiver);

        // The definition is keyed by AppPreferences, the type GsonFactory returns; Gson itself is
        // only resolved inside that factory.
        BeanDefinition instance
                = new BeanDefinition("", Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null, true, gsonFactory, 12, null);

        Collection<BeanDefinition> collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
    }

    GsonBinding() {
        super(1);
    }

    @Override
    public Object invoke(Object o1) {
        configure((Context) o1);
        return Unit.INSTANCE;
    }
}
