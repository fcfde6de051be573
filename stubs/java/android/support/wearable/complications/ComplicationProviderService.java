// Stand-in for the Wearable support library (com.google.android.support:wearable, not served by Maven Central): the watch host's classes, plain; written from this project's calls only.
package android.support.wearable.complications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A complication provider. The watch's complication host binds to it and asks for data with
 * onComplicationUpdate; here whoever runs the provider calls it.
 */
public abstract class ComplicationProviderService extends Service {
    public abstract void onComplicationUpdate(int complicationId, int type, ComplicationManager manager);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
