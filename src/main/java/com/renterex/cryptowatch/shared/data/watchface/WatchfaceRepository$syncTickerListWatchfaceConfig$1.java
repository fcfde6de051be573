/*
 * Starts a ticker-list config sync each time the Completable is subscribed. It converts the config
 * to a DataMap, asks nodeClient for the connected nodes and hands both, with the emitter, to the
 * listener that sends to each node.
 */
package com.renterex.cryptowatch.shared.data.watchface;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import com.google.android.gms.tasks.OnCompleteListener;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.wearable.DataMap;

import org.jetbrains.annotations.NotNull;

final class WatchfaceRepository$syncTickerListWatchfaceConfig$1 implements CompletableOnSubscribe {
	
	final WatchfaceRepository this$0;
	final TickerListWatchfaceConfig $config;
	
	@Override
	public final void subscribe(@NotNull CompletableEmitter sub) {
		Intrinsics.checkParameterIsNotNull(sub, "sub");
		// Converted at subscribe time, unlike the tick sync, which converts once when the
		// Completable is built. Each subscription therefore reads config again.
		DataMap dataMap = $config.asDataMap();
		this$0.nodeClient.getConnectedNodes().addOnCompleteListener((OnCompleteListener)new WatchfaceRepository$syncTickerListWatchfaceConfig$1$1
		(this, sub, dataMap));
	}
	
	WatchfaceRepository$syncTickerListWatchfaceConfig$1(WatchfaceRepository receiver, TickerListWatchfaceConfig config) {
		super();
		this.this$0 = receiver;
		$config = config;
	}
	
}
