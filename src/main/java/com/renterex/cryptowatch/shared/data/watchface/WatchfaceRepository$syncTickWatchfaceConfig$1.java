/*
 * Starts the tick watchface config sync each time the Completable is subscribed. It asks
 * nodeClient for the connected nodes and hands the result, with the already-built $dataMap, to a
 * listener that sends it to each node and signals sub.
 */
package com.renterex.cryptowatch.shared.data.watchface;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import com.google.android.gms.tasks.OnCompleteListener;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.wearable.DataMap;

import org.jetbrains.annotations.NotNull;

final class WatchfaceRepository$syncTickWatchfaceConfig$1 implements CompletableOnSubscribe {
	
	final WatchfaceRepository this$0;
	/**
	 * Built once in syncTickWatchfaceConfig, so every subscription resends the same map.
	 */
	final DataMap $dataMap;
	
	@Override
	public final void subscribe(@NotNull CompletableEmitter sub) {
		Intrinsics.checkParameterIsNotNull(sub, "sub");
		this$0.nodeClient.getConnectedNodes().addOnCompleteListener((OnCompleteListener)new WatchfaceRepository$syncTickWatchfaceConfig$1$1(this, sub));
	}
	
	WatchfaceRepository$syncTickWatchfaceConfig$1(WatchfaceRepository receiver, DataMap dataMap) {
		super();
		this.this$0 = receiver;
		this.$dataMap = dataMap;
	}
	
}
