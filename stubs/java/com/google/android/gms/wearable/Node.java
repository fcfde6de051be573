// Stand-in for play-services-wearable (not served by Maven Central): the Wear data layer, in this process only.
package com.google.android.gms.wearable;

/** A device of the data layer. */
public interface Node {
    String getId();

    String getDisplayName();
}
