// Stand-in for the Wear support library's widget (android.support.wear:wear, not served by Maven Central): written from this project's calls only.
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A RecyclerView for round and square watch screens; here a plain RecyclerView. */
public class WearableRecyclerView extends RecyclerView {
    private boolean edgeItemsCenteringEnabled;

    public WearableRecyclerView(Context context) {
        super(context);
    }

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEdgeItemsCenteringEnabled() {
        return edgeItemsCenteringEnabled;
    }

    /** On a round screen this pads the list so its first and last rows can scroll to the middle; here it is only kept. */
    public void setEdgeItemsCenteringEnabled(boolean enabled) {
        edgeItemsCenteringEnabled = enabled;
    }
}
