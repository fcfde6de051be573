/*
 * Logs every throwable it receives through Timber at error level, using one shared consumer
 * instance.
 */
package com.renterex.cryptowatch;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ErrorLogger<T> implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void accept(Throwable throwable) {
        Timber.e(throwable, "Unhandled exception");
    }
}
