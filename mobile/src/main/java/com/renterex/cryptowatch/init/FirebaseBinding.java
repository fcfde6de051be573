/*
 * Registers the two Firebase services with the container. configure first adds a definition for
 * FirebaseAnalytics, built by an AnalyticsFactory bound to the given module context, and then one
 * for FirebaseFirestore, built by the shared FirestoreFactory instance. Both go into the same
 * context's definition list, and invoke casts its argument and calls configure so the module DSL
 * can run it as a Function1.
 */
package com.renterex.cryptowatch.init;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.bean.BeanDefinition;
import org.koin.dsl.context.Context;

final class FirebaseBinding extends Lambda implements Function1 {
    public static final FirebaseBinding instance = new FirebaseBinding();

    public final void configure(Context $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        final AnalyticsFactory analyticsFactory = new AnalyticsFactory($receiver);

        BeanDefinition instance
                = new BeanDefinition<FirebaseAnalytics>("", Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class), null, null, true, analyticsFactory, 12, null);

        Collection<BeanDefinition> collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
        // Firestore needs no module context, so the shared factory instance is reused instead of
        // creating one per context.
        instance = (BeanDefinition)(new BeanDefinition("", Reflection.getOrCreateKotlinClass(FirebaseFirestore.class), null, null, true, (Function1) FirestoreFactory.instance, 12, null));
        collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
    }

    FirebaseBinding() {
        super(1);
    }

    @Override
    public Object invoke(Object o1) {
        configure((Context) o1);
        return Unit.INSTANCE;
    }
}
