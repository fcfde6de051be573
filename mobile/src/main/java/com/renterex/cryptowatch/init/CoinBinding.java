/*
 * Registers how to build a GraphDataRepository: configure wraps a CoinFactory around the module
 * context it receives and adds one bean definition, keyed by GraphDataRepository's class, to that
 * context's definition list. invoke casts its untyped argument and calls configure, so the module
 * DSL can run it as a Function1.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.data.graph.GraphDataRepository;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.bean.BeanDefinition;
import org.koin.dsl.context.Context;

final class CoinBinding extends Lambda implements Function1 {

    public static final CoinBinding instance = new CoinBinding();

    public final void configure(Context $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        final CoinFactory coinFactory = new CoinFactory($receiver);

        // The name is empty and the boolean flag is true, as in the other non-view-model bindings
        // in this package.
        BeanDefinition instance
                = new BeanDefinition<GraphDataRepository>("", Reflection.getOrCreateKotlinClass(GraphDataRepository.class), null, null, true, coinFactory, 12, null);

        Collection<BeanDefinition> collection = (Collection)$receiver.getDefinitions();
        collection.add(instance);
    }

    CoinBinding() {
        super(1);
    }

    @Override
    public Object invoke(Object o1) {
        configure((Context) o1);
        return Unit.INSTANCE;
    }
}
