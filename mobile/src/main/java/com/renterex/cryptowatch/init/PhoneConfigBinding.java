/*
 * Registers how to build EnvironmentInfo: configure adds one definition keyed by EnvironmentInfo,
 * backed by the shared PhoneConfigFactory, to the module context it receives, and invoke casts its
 * argument and calls configure so the module DSL can run it as a Function1.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.bean.BeanDefinition;
import org.koin.dsl.context.Context;

final class PhoneConfigBinding extends Lambda implements Function1 {
    public static final PhoneConfigBinding instance = new PhoneConfigBinding();

    public final void configure(Context $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // The factory needs no module context, so its shared instance is used rather than one
        // built per context.
        Function1 phoneConfigFactory = (Function1) PhoneConfigFactory.instance;
        BeanDefinition phoneConfigBinding
                = new BeanDefinition<EnvironmentInfo>("", Reflection.getOrCreateKotlinClass(EnvironmentInfo.class), null, null, true, phoneConfigFactory, 12, null);

        Collection<BeanDefinition> collection = (Collection)$receiver.getDefinitions();
        collection.add(phoneConfigBinding);
    }

    PhoneConfigBinding() {
        super(1);
    }

    @Override
    public Object invoke(Object o1) {
        configure((Context) o1);
        return Unit.INSTANCE;
    }
}
