// Stand-in for the Wearable support library (com.google.android.support:wearable, not served by Maven Central): the watch host's classes, plain; written from this project's calls only.
package android.support.wearable.complications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the watch's complication host to call a provider again for some complications, by a
 * broadcast the host listens for.
 */
public class ProviderUpdateRequester {
    public static final String ACTION_REQUEST_UPDATE = "android.support.wearable.complications.ACTION_REQUEST_UPDATE";
    public static final String EXTRA_PROVIDER_COMPONENT = "android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT";
    public static final String EXTRA_COMPLICATION_IDS = "android.support.wearable.complications.EXTRA_COMPLICATION_IDS";

    private final Context context;
    private final ComponentName provider;

    public ProviderUpdateRequester(Context context, ComponentName provider) {
        this.context = context;
        this.provider = provider;
    }

    public void requestUpdate(int... complicationIds) {
        context.sendBroadcast(new Intent(ACTION_REQUEST_UPDATE)
                .putExtra(EXTRA_PROVIDER_COMPONENT, provider)
                .putExtra(EXTRA_COMPLICATION_IDS, complicationIds));
    }
}
