/*
 * Supplies an empty map as lookup parameters whenever it is invoked, so the lookup it is given to
 * passes nothing to the definition; it is stateless, so one static instance is shared.
 */
package com.renterex.cryptowatch.init;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreateAlarmViewModelThirdEmptyMap extends Lambda implements Function0 {
    public static final com.renterex.cryptowatch.init.CreateAlarmViewModelThirdEmptyMap instance = new com.renterex.cryptowatch.init.CreateAlarmViewModelThirdEmptyMap();

    public final Map<String, Object> emptyMap() { return MapsKt.emptyMap(); }

    @Override
    public Object invoke() { return this.emptyMap(); }

    public CreateAlarmViewModelThirdEmptyMap() { super(0); }
}
