package com.renterex.cryptowatch.shared.data.watchface;

import a.d.c_2;
import a.d.e_2;

import b.e.b.Intrinsics;

import com.google.android.gms.wearable.j;

import org.jetbrains.annotations.NotNull;

final class WatchfaceRepository$syncTickWatchfaceConfig$1 implements e_2 {
	
	final WatchfaceRepository this$0;
	final j $dataMap;
	
	@Override
	public final void subscribe(@NotNull c_2 sub) {
		// Each subscription makes a fresh nodeClient.f() call and registers a new callback bound
		// to this sub.
		Intrinsics.b(sub, "sub");
		this$0.nodeClient.f().a((com.google.android.gms.e.c_2)new WatchfaceRepository$syncTickWatchfaceConfig$1$1(this, sub));
	}
	
	WatchfaceRepository$syncTickWatchfaceConfig$1(WatchfaceRepository receiver, j dataMap) {
		super();
		this.this$0 = receiver;
		this.$dataMap = dataMap;
	}
	
}
