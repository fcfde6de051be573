/*
 * Zero-argument function that the RxBus Lazy runs to produce the bus. invoke returns RxBusHolder's
 * instance, so loading this class does not itself create the RxBus.
 */
package com.renterex.cryptowatch.shared.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RxBusLoader extends Lambda implements Function0 {
    public static final RxBusLoader INSTANCE;

    RxBusLoader() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.getRxBus();
    }

    public final RxBus getRxBus() {
        return RxBus.RxBusHolder.INSTANCE.getInstance();
    }

    static {
        RxBusLoader loader = new RxBusLoader();
        INSTANCE = loader;
    }
}
