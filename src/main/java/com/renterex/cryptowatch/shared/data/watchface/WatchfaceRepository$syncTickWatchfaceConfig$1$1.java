package com.renterex.cryptowatch.shared.data.watchface;

import io.reactivex.CompletableEmitter;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Node;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class WatchfaceRepository$syncTickWatchfaceConfig$1$1 implements OnCompleteListener<List<Node>> {
	
	final WatchfaceRepository$syncTickWatchfaceConfig$1 parent;
	final CompletableEmitter $sub;
	
	@Override
	public final void onComplete(@NotNull Task<List<Node>> it) {
		Intrinsics.checkParameterIsNotNull(it, "it");
		// An exception from it.getException() goes to $sub and returns at once, before it.isSuccessful() is looked at.
		Exception e = it.getException();
		if ((Exception)e != null) {
			$sub.onError((Throwable)e);
			return;
		}
		if (it.isSuccessful()) {
			List<Node> list = (List<Node>)it.getResult();
			// A null list is swapped for b.a.j.a() before iterating.
			if ((List<Node>)list == null) list = kotlin.collections.CollectionsKt.emptyList();
			Iterable nodes = list;
			Iterator iterator = nodes.iterator();
			List<Task<Integer>> sends = new ArrayList<Task<Integer>>();
			while (iterator.hasNext()) {
				Node node = (Node)iterator.next();
				MessageClient messageClient = parent.this$0.messageClient;
				Intrinsics.checkExpressionValueIsNotNull(node, "it");
				// Every node gets the same path "/watchfaceconfig" and the same $dataMap.a()
				// value.
				sends.add(messageClient.sendMessage(node.getId(), "/watchfaceconfig", parent.$dataMap.toByteArray()));
			}
			// This runs once the send to every node has finished.
			WatchfaceRepository.completeWhenSent(sends, $sub);
			return;
		} else {
			CompletableEmitter emitter = $sub;
			Exception error = it.getException();
			// A null it.getException() is replaced by a "Failed to set config" exception, so $sub always gets
			// a non-null Throwable.
			if ((Exception)error == null) error = (Exception)(new Exception("Failed to set config"));
			emitter.onError((Throwable)error);
		}
	}
	
	WatchfaceRepository$syncTickWatchfaceConfig$1$1(WatchfaceRepository$syncTickWatchfaceConfig$1 parent, CompletableEmitter sub) {
		super();
		this.parent = parent;
		$sub = sub;
	}
	
}
