// Stand-in for play-services-wearable (not served by Maven Central): the Wear data layer, in this process only.
package com.google.android.gms.wearable;

/** A message received from another node. */
public interface MessageEvent {
    String getPath();

    byte[] getData();

    String getSourceNodeId();
}
