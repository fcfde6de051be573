// Stand-in for the Wearable support library (com.google.android.support:wearable, not served by Maven Central): the watch host's classes, plain; written from this project's calls only.
package android.support.wearable.complications;

import android.content.ComponentName;
import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Asks the host which provider fills each complication of a watch face. No watch host runs here,
 * so every complication is reported without a provider.
 */
public class ProviderInfoRetriever {
    public abstract static class OnProviderInfoReceivedCallback {
        public abstract void onProviderInfoReceived(int watchFaceComplicationId, ComplicationProviderInfo info);
    }

    public ProviderInfoRetriever(Context context, Executor executor) {}

    public void init() {}

    public void release() {}

    public void retrieveProviderInfo(final OnProviderInfoReceivedCallback callback, ComponentName watchFace, int... complicationIds) {
        for (final int id : complicationIds) callback.onProviderInfoReceived(id, null);
    }
}
