package com.renterex.cryptowatch.shared.data.watchface;

import b.e.b.Intrinsics;

import com.google.android.gms.e.c_2;
import com.google.android.gms.e.g;
import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.n;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;
import java.util.List;

final class WatchfaceRepository$syncTickWatchfaceConfig$1$1 implements c_2<List<n>> {
	
	final WatchfaceRepository$syncTickWatchfaceConfig$1 parent;
	final a.d.c_2 $sub;
	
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
				// Every node gets the same path "/watchfaceconfig" and the same $dataMap.a()
				// value.
				messageClient.a(node.a(), "/watchfaceconfig", parent.$dataMap.a());
			}
			// This runs after the loop, once a call has been made for every node.
			$sub.a();
			return;
		} else {
			a.d.c_2 emitter = $sub;
			Exception error = it.e();
			// A null it.e() is replaced by a "Failed to set config" exception, so $sub always gets
			// a non-null Throwable.
			if ((Exception)error == null) error = (Exception)(new Exception("Failed to set config"));
			emitter.a((Throwable)error);
		}
	}
	
	WatchfaceRepository$syncTickWatchfaceConfig$1$1(WatchfaceRepository$syncTickWatchfaceConfig$1 parent, a.d.c_2 sub) {
		super();
		this.parent = parent;
		$sub = sub;
	}
	
}
