/*
 * Sends watchface configs from the phone to every connected Wearable node as messages, wrapped in
 * Completables. On WEAR both sync methods return an immediate error instead. Nothing is sent until
 * subscription; then the subscribe body runs on the io scheduler, looks up connected nodes, sends
 * one message per node and completes or fails the emitter through completeWhenSent. Each new
 * subscription repeats the node lookup and the sends.
 */
package com.renterex.cryptowatch.shared.data.watchface;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

import io.reactivex.schedulers.Schedulers;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.data.environment.EnvironmentInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.NodeClient;
import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Synchronizes the watchface config across the watch and phone via the Wearable api
 */
public final class WatchfaceRepository {

    private final EnvironmentInfo env;
    private final Gson gson;

    /**
     * Package-private so the listener classes can reach it directly. The same holds for
     * nodeClient.
     */
    final MessageClient messageClient;

    final NodeClient nodeClient;

    public WatchfaceRepository(@NotNull MessageClient messageClient,
                               @NotNull NodeClient nodeClient,
                               @NotNull EnvironmentInfo env,
                               @NotNull Gson gson) {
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

        // The environment decides the direction: only PHONE sends. Any other value throws
        // NoWhenBranchMatchedException at call time, not at subscription.
        switch (env.getEnvironment()) {
            case WEAR: {
                // TODO: Implement watchface config syncing
                Completable completable = Completable.error((Throwable) new Exception("Not implemented"));
                Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.error(Exception(\"Not implemented\"))");
                return completable;
            }
            case PHONE: {
                // The map is built with gson when this method is called, so later changes to
                // config are not sent by this Completable.
                DataMap dataMap = config.asDataMap(gson);
                // subscribeOn(io) moves only the subscribe body, the node lookup, onto an io
                // thread. The Task listeners run wherever the Tasks API delivers them.
                Completable completable = Completable.create(new WatchfaceRepository$syncTickWatchfaceConfig$1(this, dataMap))
                        .subscribeOn(Schedulers.io());
                Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.create { sub\u2026scribeOn(Schedulers.io())");
                return completable;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }

    }


    @NotNull
    public Completable syncTickerListWatchfaceConfig(@NotNull TickerListWatchfaceConfig config) {

        switch (env.getEnvironment()) {
            case WEAR: {
                // TODO: Implement watchface config syncing
                Completable completable = Completable.error((Throwable) new Exception("Not implemented"));
                Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.error(Exception(\"Not implemented\"))");
                return completable;
            }
            case PHONE: {
                // Unlike the tick sync, config is passed as is and turned into a DataMap only when
                // the Completable is subscribed.
                Completable completable = Completable.create(new WatchfaceRepository$syncTickerListWatchfaceConfig$1(this, config))
                        .subscribeOn(Schedulers.io());
                Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.create { sub\u2026scribeOn(Schedulers.io())");
                return completable;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }

    }

    /**
     * Completes the sync once the config has been sent to every node, or fails it with the error
     * of a send that failed.
     */
    static void completeWhenSent(List<Task<Integer>> sends, final CompletableEmitter sub) {
        // Tasks.whenAll settles once every send has settled and fails if any send failed. An empty
        // list succeeds at once, so zero nodes means success.
        Tasks.whenAll(sends).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NotNull Task<Void> done) {
                if (done.isSuccessful()) {
                    sub.onComplete();
                } else {
                    Exception error = done.getException();
                    // A failed task with no exception still fails the emitter, with a generic
                    // "Failed to set config" error.
                    if (error == null) error = new Exception("Failed to set config");
                    sub.onError((Throwable)error);
                }
            }
        });
    }
}
