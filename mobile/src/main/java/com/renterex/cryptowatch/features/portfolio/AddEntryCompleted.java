/*
 * No-op Action exposed through one shared instance, for callbacks where completion needs no
 * further work.
 */
package com.renterex.cryptowatch.features.portfolio;

import io.reactivex.functions.Action;

final class AddEntryCompleted implements Action {
    public static final AddEntryCompleted INSTANCE = new AddEntryCompleted();

    public final void run() {
    }
}
