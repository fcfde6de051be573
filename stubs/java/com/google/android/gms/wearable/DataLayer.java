// Stand-in for play-services-wearable (not served by Maven Central): the Wear data layer, in this process only.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connection this device has: the nodes paired with it, what each advertises, and where
 * messages sent to them go. With no node connected, capability lookups find no node and sends fail.
 */
public final class DataLayer {
    /** A connected node: its capabilities, and what it does with each message sent to it. */
    public interface Peer {
        void onMessage(String path, byte[] data, String sourceNodeId);
    }

    static final String LOCAL_NODE_ID = "local";
    private static final Map<String, Set<String>> capabilities = new LinkedHashMap<>();
    private static final Map<String, Peer> peers = new LinkedHashMap<>();
    static final List<MessageClient.OnMessageReceivedListener> listeners = new CopyOnWriteArrayList<>();

    private DataLayer() {
    }

    public static synchronized void connect(String nodeId, Set<String> nodeCapabilities, Peer peer) {
        capabilities.put(nodeId, new LinkedHashSet<>(nodeCapabilities));
        peers.put(nodeId, peer);
    }

    public static synchronized void disconnectAll() {
        capabilities.clear();
        peers.clear();
        listeners.clear();
    }

    /** Hands a message from a connected node to this device's listeners. */
    public static void deliver(final String sourceNodeId, final String path, final byte[] data) {
        MessageEvent event = new MessageEvent() {
            public String getPath() { return path; }
            public byte[] getData() { return data; }
            public String getSourceNodeId() { return sourceNodeId; }
        };
        for (MessageClient.OnMessageReceivedListener listener : listeners) {
            listener.onMessageReceived(event);
        }
    }

    static synchronized Set<Node> nodesWith(String capability) {
        Set<Node> nodes = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> entry : capabilities.entrySet()) {
            if (capability == null || entry.getValue().contains(capability)) nodes.add(node(entry.getKey()));
        }
        return Collections.unmodifiableSet(nodes);
    }

    static synchronized Peer peer(String nodeId) {
        return peers.get(nodeId);
    }

    static List<Node> connectedNodes() {
        return new ArrayList<>(nodesWith(null));
    }

    static Node node(final String id) {
        return new Node() {
            public String getId() { return id; }
            public String getDisplayName() { return id; }
            public boolean equals(Object other) { return other instanceof Node && id.equals(((Node) other).getId()); }
            public int hashCode() { return id.hashCode(); }
        };
    }
}
