package com.renterex.cryptowatch.shared.data.watchface;

import a.d.Completable;

import a.d.k.Schedulers;

import b.NoWhenBranchMatchedException;
import b.e.b.Intrinsics;

import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo;
import com.google.android.gms.wearable.j;
import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.p;
import com.google.gson.f;

import org.jetbrains.annotations.NotNull;

/**
 * Synchronizes the watchface config across the watch and phone via the Wearable api
 */
public final class WatchfaceRepository {

    private final EnvironmentInfo env;
    private final f gson;

    final l messageClient;

    final p nodeClient;

    public WatchfaceRepository(@NotNull l messageClient,
                               @NotNull p nodeClient,
                               @NotNull EnvironmentInfo env,
                               @NotNull f gson) {
        this.messageClient = messageClient;
        this.nodeClient = nodeClient;
        this.env = env;
        this.gson = gson;
    }


    /**
     * Sync TickWatchfaceConfig to watch via the wearable api
     *
     * @param config SimpleTickerWatchfaceConfig object
     */
    @NotNull
    public Completable syncTickWatchfaceConfig(@NotNull SimpleTickerWatchfaceConfig config) {

        switch (env.getEnvironment()) {
            case WEAR: {
                // TODO: Implement watchface config syncing
                Completable completable = Completable.a((Throwable) new Exception("Not implemented"));
                Intrinsics.a(completable, "Completable.error(Exception(\"Not implemented\"))");
                return completable;
            }
            case PHONE: {
                j dataMap = config.asDataMap(gson);
                Completable completable = Completable.a(new WatchfaceRepository$syncTickWatchfaceConfig$1(this, dataMap))
                        .b(Schedulers.b());
                Intrinsics.a(completable, "Completable.create { sub\u2026scribeOn(Schedulers.io())");
                return completable;
            }
            // Any environment other than WEAR or PHONE throws here instead of returning a
            // Completable.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }

    }


    /**
     * Same contract as syncTickWatchfaceConfig. The config object itself is handed on, and it is
     * converted with asDataMap(), without gson, only inside
     * WatchfaceRepository$syncTickerListWatchfaceConfig$1.subscribe.
     */
    @NotNull
    public Completable syncTickerListWatchfaceConfig(@NotNull TickerListWatchfaceConfig config) {

        switch (env.getEnvironment()) {
            case WEAR: {
                // TODO: Implement watchface config syncing
                Completable completable = Completable.a((Throwable) new Exception("Not implemented"));
                Intrinsics.a(completable, "Completable.error(Exception(\"Not implemented\"))");
                return completable;
            }
            case PHONE: {
                Completable completable = Completable.a(new WatchfaceRepository$syncTickerListWatchfaceConfig$1(this, config))
                        .b(Schedulers.b());
                Intrinsics.a(completable, "Completable.create { sub\u2026scribeOn(Schedulers.io())");
                return completable;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }

    }

}
