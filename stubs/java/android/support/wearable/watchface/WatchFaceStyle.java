// Stand-in for the Wearable support library (com.google.android.support:wearable, not served by Maven Central): the watch host's classes, plain; written from this project's calls only.
package android.support.wearable.watchface;

import android.app.Service;

/** How the host treats a watch face; only tap events are set here. */
public final class WatchFaceStyle {
    private WatchFaceStyle() {
    }

    public static final class Builder {
        public Builder(Service service) {}

        public Builder setAcceptsTapEvents(boolean accepts) {
            return this;
        }

        public Builder setHideStatusBar(boolean hide) {
            return this;
        }

        public WatchFaceStyle build() { return new WatchFaceStyle(); }
    }
}
