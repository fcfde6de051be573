// Stand-in for play-services-wearable (not served by Maven Central): the Wear data layer, in this process only.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;

/** Finds the connected nodes that advertise a capability. */
public class CapabilityClient {
    public static final int FILTER_ALL = 0;
    public static final int FILTER_REACHABLE = 1;

    public Task<CapabilityInfo> getCapability(final String name, int filter) {
        final Set<Node> nodes = DataLayer.nodesWith(name);
        return Tasks.forResult((CapabilityInfo) new CapabilityInfo() {
            public String getName() { return name; }
            public Set<Node> getNodes() { return nodes; }
        });
    }
}
