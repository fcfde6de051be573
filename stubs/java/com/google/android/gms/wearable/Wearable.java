// Stand-in for play-services-wearable (not served by Maven Central): the Wear data layer, in this process only.
package com.google.android.gms.wearable;

import android.content.Context;

/** Entry point to the data layer clients. */
public final class Wearable {
    private Wearable() {
    }

    public static MessageClient getMessageClient(Context context) {
        DataLayer.start(context);
        return new MessageClient();
    }

    public static NodeClient getNodeClient(Context context) {
        DataLayer.start(context);
        return new NodeClient();
    }

    public static CapabilityClient getCapabilityClient(Context context) {
        DataLayer.start(context);
        return new CapabilityClient();
    }
}
