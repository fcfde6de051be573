package com.renterex.cryptowatch.shared.di;

import b.a.z;
import b.e.a.a_2;
import b.e.b.k;

import java.util.Map;

/**
 * One shared, stateless INSTANCE serves every lookup. Each call returns z.a() with nothing added.
 */
public final class BitstampEmptyMapProvider extends k implements a_2 {
    @Override
    public Object invoke() {
        return this.getEmptyMap();
    }

    public final Map<String, Object> getEmptyMap() {
        return z.a();
    }

    public BitstampEmptyMapProvider() {
        super(0);
    }

    public static final BitstampEmptyMapProvider INSTANCE = new BitstampEmptyMapProvider();
}
