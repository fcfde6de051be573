// Stand-in for the Wearable support library (com.google.android.support:wearable, not served by Maven Central): the watch host's classes, plain; written from this project's calls only.
package android.support.wearable.complications;

import android.util.SparseArray;

/** What a provider hands its complications' data to; it keeps the latest data per complication. */
public class ComplicationManager {
    private final SparseArray<ComplicationData> data = new SparseArray<>();

    public void updateComplicationData(int complicationId, ComplicationData complicationData) {
        data.put(complicationId, complicationData);
    }

    /** The provider has nothing new for the complication, which keeps what it shows. */
    public void noUpdateRequired(int complicationId) {}

    public ComplicationData getComplicationData(int complicationId) {
        return data.get(complicationId);
    }
}
