/*
 * No-op Action exposed through one shared instance; running it has no effect.
 */
package com.renterex.cryptowatch.features.portfolio;

import io.reactivex.functions.Action;

final class UpdateAmountCompleted implements Action {
    public static final UpdateAmountCompleted INSTANCE = new UpdateAmountCompleted();

    public final void run() {
    }
}
