/*
 * Returns a new EnvironmentInfo for the PHONE environment, with true as the second constructor
 * argument, each time the container runs this definition; it reads no context or parameters, so
 * one static instance serves.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.shared.data.environment.Environment;
import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.dsl.context.ParameterProvider;

final class PhoneConfigFactory extends Lambda<EnvironmentInfo> implements Function1<ParameterProvider, EnvironmentInfo> {
    public static final PhoneConfigFactory instance = new PhoneConfigFactory();

    @Override
    public final EnvironmentInfo invoke(ParameterProvider it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return new EnvironmentInfo(Environment.PHONE, true);
    }

    PhoneConfigFactory() {
        super(1);
    }
}
