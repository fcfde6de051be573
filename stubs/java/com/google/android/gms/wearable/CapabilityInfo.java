// Stand-in for play-services-wearable (not served by Maven Central): the Wear data layer, in this process only.
package com.google.android.gms.wearable;

import java.util.Set;

/** The nodes that advertise one capability. */
public interface CapabilityInfo {
    String getName();

    Set<Node> getNodes();
}
