package com.renterex.cryptowatch;

import a.a.d.g;

/**
 * This holds no state, so the single shared INSTANCE serves every caller.
 */
final class ErrorLogger<T> implements g<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void a(Throwable throwable) {
        d.a.a_2.a(throwable, "Unhandled exception");
    }
}
