/*
 * No-op Action exposed through one shared instance; running it has no effect.
 */
package com.renterex.cryptowatch.features.portfolio;

import io.reactivex.functions.Action;

final class RestoreEntryCompleted implements Action {
    public static final RestoreEntryCompleted INSTANCE = new RestoreEntryCompleted();

    public final void run() {
    }
}
