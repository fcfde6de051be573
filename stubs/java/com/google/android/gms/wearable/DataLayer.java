// Stand-in for play-services-wearable (not served by Maven Central): the Wear data layer between the apps on this machine.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connection this device has: the nodes paired with it, what each advertises, and where
 * messages sent to them go. With no node connected, capability lookups find no node and sends fail.
 *
 * Nodes pair in two ways: in this process with connect(), or across processes through a hub at the
 * loopback address named by the system property ADDRESS_PROPERTY ("host:port"). The first node to
 * join binds the hub there; every node, that one included, links to it, announces its id and
 * capabilities, and learns of the others. A message to a node on the hub goes to that node's
 * process, which hands it to its MessageClient listeners and to its app's declared
 * WearableListenerServices.
 */
public final class DataLayer {
    /** A connected node: its capabilities, and what it does with each message sent to it. */
    public interface Peer {
        void onMessage(String path, byte[] data, String sourceNodeId);
    }

    public static final String ADDRESS_PROPERTY = "cryptowatch.dataLayerAddress";
    /** This device's node id on the hub; a random one when unset. */
    public static final String NODE_ID_PROPERTY = "cryptowatch.nodeId";
    static final String MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";

    static String LOCAL_NODE_ID = "local";
    private static final Map<String, Set<String>> capabilities = new LinkedHashMap<>();
    private static final Map<String, Peer> peers = new LinkedHashMap<>();
    static final List<MessageClient.OnMessageReceivedListener> listeners = new CopyOnWriteArrayList<>();
    private static Link link;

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
        if (link != null) link.close();
        link = null;
    }

    /**
     * Joins this app to the hub, when ADDRESS_PROPERTY names one: as NODE_ID_PROPERTY, with the
     * capabilities of its android_wear_capabilities array. Messages for it go to the MessageClient
     * listeners and to its services that declare MESSAGE_RECEIVED for the path.
     */
    public static synchronized void start(final Context context) {
        String address = System.getProperty(ADDRESS_PROPERTY);
        if (address == null || (link != null && !link.closed)) return;
        final Context app = context.getApplicationContext();
        int arrayId = app.getResources().getIdentifier("android_wear_capabilities", "array", app.getPackageName());
        Set<String> own = new LinkedHashSet<>(arrayId == 0 ? Collections.<String>emptyList() : Arrays.asList(app.getResources().getStringArray(arrayId)));
        String nodeId = System.getProperty(NODE_ID_PROPERTY, UUID.randomUUID().toString().substring(0, 8));
        LOCAL_NODE_ID = nodeId;
        link = join(address, nodeId, own, new Peer() {
            public void onMessage(String path, byte[] data, String sourceNodeId) {
                deliver(sourceNodeId, path, data);
                dispatchToServices(app, sourceNodeId, path, data);
            }
        });
    }

    /** Links a node to the hub at the address (binding the hub there first if none runs yet). */
    public static Link join(String address, String nodeId, Set<String> nodeCapabilities, Peer peer) {
        String[] hostPort = address.split(":");
        InetSocketAddress at = new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1]));
        Hub.startAt(at);
        try {
            return new Link(at, nodeId, nodeCapabilities, peer);
        } catch (IOException e) {
            throw new IllegalStateException("No data layer hub at " + address, e);
        }
    }

    /** Hands a message from a connected node to this device's listeners. */
    public static void deliver(final String sourceNodeId, final String path, final byte[] data) {
        MessageEvent event = event(sourceNodeId, path, data);
        for (MessageClient.OnMessageReceivedListener listener : listeners) {
            listener.onMessageReceived(event);
        }
    }

    private static MessageEvent event(final String sourceNodeId, final String path, final byte[] data) {
        return new MessageEvent() {
            public String getPath() { return path; }
            public byte[] getData() { return data; }
            public String getSourceNodeId() { return sourceNodeId; }
        };
    }

    private static final Map<String, Service> services = new HashMap<>();

    /** Runs each service the app declares for this message, as Play services would. */
    private static void dispatchToServices(Context app, String sourceNodeId, String path, byte[] data) {
        Intent intent = new Intent(MESSAGE_RECEIVED, Uri.parse("wear://" + sourceNodeId + path)).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(intent, 0)) {
            try {
                Service service;
                synchronized (services) {
                    service = services.get(info.serviceInfo.name);
                    if (service == null) {
                        service = (Service) Class.forName(info.serviceInfo.name).newInstance();
                        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                        attach.setAccessible(true);
                        attach.invoke(service, ((ContextWrapper) app).getBaseContext());
                        service.onCreate();
                        services.put(info.serviceInfo.name, service);
                    }
                }
                ((WearableListenerService) service).onMessageReceived(event(sourceNodeId, path, data));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The ids of the nodes that have been on the hub with this device since it joined. */
    public static synchronized Set<String> nodesSeen() {
        return link == null ? Collections.<String>emptySet() : new LinkedHashSet<>(link.seen);
    }

    static synchronized Set<Node> nodesWith(String capability) {
        Set<Node> nodes = new LinkedHashSet<>();
        Map<String, Set<String>> all = new LinkedHashMap<>(capabilities);
        if (link != null) all.putAll(link.others());
        for (Map.Entry<String, Set<String>> entry : all.entrySet()) {
            if (capability == null || entry.getValue().contains(capability)) nodes.add(node(entry.getKey()));
        }
        return Collections.unmodifiableSet(nodes);
    }

    static synchronized Peer peer(final String nodeId) {
        Peer peer = peers.get(nodeId);
        if (peer != null || link == null || !link.others().containsKey(nodeId)) return peer;
        final Link via = link;
        return new Peer() {
            public void onMessage(String path, byte[] data, String sourceNodeId) {
                via.send(nodeId, path, data);
            }
        };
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

    /** One node's connection to the hub: what it knows of the other nodes, and its sends. */
    public static final class Link {
        private final Socket socket;
        private final DataOutputStream out;
        private final String nodeId;
        private volatile Map<String, Set<String>> others = Collections.emptyMap();
        private volatile boolean closed;
        final Set<String> seen = Collections.synchronizedSet(new LinkedHashSet<String>());

        Link(InetSocketAddress at, String nodeId, Set<String> nodeCapabilities, final Peer peer) throws IOException {
            this.nodeId = nodeId;
            socket = new Socket(at.getAddress(), at.getPort());
            out = new DataOutputStream(socket.getOutputStream());
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            synchronized (out) {
                out.writeUTF("JOIN");
                out.writeUTF(nodeId);
                writeSet(out, nodeCapabilities);
                out.flush();
            }
            Thread reader = new Thread(new Runnable() {
                public void run() {
                    try {
                        while (true) {
                            if (in.readUTF().equals("NODES")) {
                                Map<String, Set<String>> nodes = new LinkedHashMap<>();
                                for (int n = in.readInt(); n > 0; n--) nodes.put(in.readUTF(), readSet(in));
                                nodes.remove(Link.this.nodeId);
                                seen.addAll(nodes.keySet());
                                others = nodes;
                            } else {
                                String source = in.readUTF();
                                String path = in.readUTF();
                                byte[] data = readData(in);
                                try {
                                    peer.onMessage(path, data, source);
                                } catch (RuntimeException e) {
                                    // as Play services does, a listener's failure ends neither the link nor other messages
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (IOException e) {
                        closed = true;
                        others = Collections.emptyMap();
                    }
                }
            }, "data-layer-" + nodeId);
            reader.setDaemon(true);
            reader.start();
        }

        /** The other nodes on the hub, with their capabilities. */
        public Map<String, Set<String>> others() {
            return others;
        }

        /** Sends a message to a node on the hub; a node that has gone drops it. */
        public void send(String target, String path, byte[] data) {
            try {
                writeMessage(out, target, path, data);
            } catch (IOException e) {
                throw new IllegalStateException("Data layer link lost", e);
            }
        }

        public void close() {
            closed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Relays between the nodes linked to it: who is there, and each message to its target. */
    static final class Hub {
        private static final Map<String, DataOutputStream> outs = new LinkedHashMap<>();
        private static final Map<String, Set<String>> caps = new LinkedHashMap<>();

        /** Binds the hub at the address unless something (another node's hub) already has it. */
        static void startAt(InetSocketAddress at) {
            final ServerSocket server;
            try {
                server = new ServerSocket();
                server.setReuseAddress(true);
                server.bind(at);
            } catch (IOException alreadyBound) {
                return;
            }
            Thread acceptor = new Thread(new Runnable() {
                public void run() {
                    try {
                        while (true) serve(server.accept());
                    } catch (IOException e) {
                        // the hub ends with its process
                    }
                }
            }, "data-layer-hub");
            acceptor.setDaemon(true);
            acceptor.start();
        }

        private static void serve(final Socket socket) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    String nodeId = null;
                    try {
                        DataInputStream in = new DataInputStream(socket.getInputStream());
                        in.readUTF();
                        nodeId = in.readUTF();
                        synchronized (Hub.class) {
                            caps.put(nodeId, readSet(in));
                            outs.put(nodeId, new DataOutputStream(socket.getOutputStream()));
                            announce();
                        }
                        while (in.readUTF().equals("MSG")) {
                            String target = in.readUTF();
                            String path = in.readUTF();
                            byte[] data = readData(in);
                            DataOutputStream to;
                            synchronized (Hub.class) {
                                to = outs.get(target);
                            }
                            if (to != null) writeMessage(to, nodeId, path, data);
                        }
                    } catch (IOException e) {
                        // the node has gone
                    }
                    synchronized (Hub.class) {
                        if (nodeId != null && outs.remove(nodeId) != null) {
                            caps.remove(nodeId);
                            announce();
                        }
                    }
                }
            }, "data-layer-hub-node");
            thread.setDaemon(true);
            thread.start();
        }

        private static void announce() {
            for (DataOutputStream to : new ArrayList<>(outs.values())) {
                try {
                    synchronized (to) {
                        to.writeUTF("NODES");
                        to.writeInt(caps.size());
                        for (Map.Entry<String, Set<String>> entry : caps.entrySet()) {
                            to.writeUTF(entry.getKey());
                            writeSet(to, entry.getValue());
                        }
                        to.flush();
                    }
                } catch (IOException ignored) {
                    // that node's own thread removes it
                }
            }
        }
    }

    /** A message frame: to the hub it names the target node, from the hub the source node. */
    static void writeMessage(DataOutputStream out, String node, String path, byte[] data) throws IOException {
        synchronized (out) {
            out.writeUTF("MSG");
            out.writeUTF(node);
            out.writeUTF(path);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        }
    }

    static byte[] readData(DataInputStream in) throws IOException {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return data;
    }

    static void writeSet(DataOutputStream out, Set<String> values) throws IOException {
        out.writeInt(values.size());
        for (String value : values) out.writeUTF(value);
    }

    static Set<String> readSet(DataInputStream in) throws IOException {
        Set<String> values = new LinkedHashSet<>();
        for (int n = in.readInt(); n > 0; n--) values.add(in.readUTF());
        return values;
    }
}
