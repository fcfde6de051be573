package com.renterex.cryptowatch.shared.di;

import b.a.z;
import b.e.a.a_2;
import b.e.b.k;

import java.util.Map;

/**
 * One shared, stateless INSTANCE serves every lookup. Each call returns z.a() unchanged, with
 * nothing added.
 */
public final class SecondFactoryFourthEmptyMapProvider extends k implements a_2 {
    @Override
    public Object invoke() {
        return this.getEmptyMap();
    }

    public final Map<String, Object> getEmptyMap() {
        return z.a();
    }

    public SecondFactoryFourthEmptyMapProvider() {
        super(0);
    }

    public static final SecondFactoryFourthEmptyMapProvider INSTANCE = new SecondFactoryFourthEmptyMapProvider();
}
