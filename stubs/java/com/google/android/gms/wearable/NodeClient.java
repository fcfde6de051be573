// Stand-in for play-services-wearable (not served by Maven Central): the Wear data layer, in this process only.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

/** Lists the nodes connected to this device. */
public class NodeClient {
    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(DataLayer.connectedNodes());
    }
}
