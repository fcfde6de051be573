// Stand-in for the Wear support library's widget (android.support.wear:wear, not served by Maven Central): written from this project's calls only.
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** Lays a WearableRecyclerView's rows out along a curve on round screens; here a vertical list. */
public class WearableLinearLayoutManager extends LinearLayoutManager {
    public WearableLinearLayoutManager(Context context) {
        super(context);
    }
}
