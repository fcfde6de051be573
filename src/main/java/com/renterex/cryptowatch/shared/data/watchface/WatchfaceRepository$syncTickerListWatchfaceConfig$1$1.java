package com.renterex.cryptowatch.shared.data.watchface;

import b.e.b.Intrinsics;

import com.google.android.gms.e.c_2;
import com.google.android.gms.e.g;
import com.google.android.gms.wearable.j;
import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.n;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;
import java.util.List;

final class WatchfaceRepository$syncTickerListWatchfaceConfig$1$1 implements c_2<List<n>> {
	
	final WatchfaceRepository$syncTickerListWatchfaceConfig$1 parent;
	final a.d.c_2 $sub;
	/**
	 * This is built once per subscription and shared by every node in the loop below.
	 */
	final j $dataMap;
	
	@Override
	public final void onComplete(@NotNull g<List<n>> it) {
		Intrinsics.b(it, "it");
		// An exception from it.e() goes to $sub and returns at once, before it.b() is looked at.
		Exception e = it.e();
		if ((Exception)e != null) {
			$sub.a((Throwable)e);
			return;
		}
		if (it.b()) {
			List<n> list = (List<n>)it.d();
			// A null list is swapped for b.a.j.a() before iterating.
			if ((List<n>)list == null) list = b.a.j.a();
			Iterable nodes = list;
			Iterator iterator = nodes.iterator();
			while (iterator.hasNext()) {
				n node = (n)iterator.next();
				l messageClient = parent.this$0.messageClient;
				Intrinsics.a(node, "it");
				// The path "/tickerlistwatchfaceconfig" differs from the one used for the tick
				// watchface config. This keeps the two configs apart for each node.
				messageClient.a(node.a(), "/tickerlistwatchfaceconfig", $dataMap.a());
			}
			$sub.a();
			return;
		} else {
			a.d.c_2 emitter = $sub;
			Exception error = it.e();
			// A null it.e() is replaced by a "Failed to set config" exception, so the emitter
			// always gets a non-null Throwable.
			if ((Exception)error == null) error = (Exception)(new Exception("Failed to set config"));
			emitter.a((Throwable)error);
		}
	}
	
	WatchfaceRepository$syncTickerListWatchfaceConfig$1$1(WatchfaceRepository$syncTickerListWatchfaceConfig$1 parent, a.d.c_2 sub, j dataMap) {
		super();
		this.parent = parent;
		$sub = sub;
		$dataMap = dataMap;
	}
	
}
