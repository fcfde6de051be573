// Stand-in for play-services-wearable (not served by Maven Central): the Wear data layer, in this process only.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Sends messages to connected nodes and receives theirs. */
public class MessageClient {
    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    private static int nextRequestId = 1;

    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        DataLayer.Peer peer = DataLayer.peer(nodeId);
        if (peer == null) return Tasks.forException(new IllegalStateException("Node not connected: " + nodeId));
        peer.onMessage(path, data, DataLayer.LOCAL_NODE_ID);
        synchronized (MessageClient.class) {
            return Tasks.forResult(nextRequestId++);
        }
    }

    public Task<Void> addListener(OnMessageReceivedListener listener) {
        DataLayer.listeners.add(listener);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnMessageReceivedListener listener) {
        return Tasks.forResult(DataLayer.listeners.remove(listener));
    }
}
