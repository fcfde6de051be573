package com.renterex.cryptowatch.shared.data.watchface;

import a.d.c_2;
import a.d.e_2;

import b.e.b.Intrinsics;

import com.google.android.gms.wearable.j;

import org.jetbrains.annotations.NotNull;

final class WatchfaceRepository$syncTickerListWatchfaceConfig$1 implements e_2 {
	
	final WatchfaceRepository this$0;
	final TickerListWatchfaceConfig $config;
	
	@Override
	public final void subscribe(@NotNull c_2 sub) {
		Intrinsics.b(sub, "sub");
		// The config is converted on each subscription, not when syncTickerListWatchfaceConfig is
		// called. The map therefore reflects $config as it is at subscription time.
		j dataMap = $config.asDataMap();
		this$0.nodeClient.f().a((com.google.android.gms.e.c_2)new WatchfaceRepository$syncTickerListWatchfaceConfig$1$1
		(this, sub, dataMap));
	}
	
	WatchfaceRepository$syncTickerListWatchfaceConfig$1(WatchfaceRepository receiver, TickerListWatchfaceConfig config) {
		super();
		this.this$0 = receiver;
		$config = config;
	}
	
}
