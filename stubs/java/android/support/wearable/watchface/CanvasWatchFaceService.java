// Stand-in for the Wearable support library (com.google.android.support:wearable, not served by Maven Central): the watch host's classes, plain; written from this project's calls only.
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.complications.ComplicationData;

/**
 * A watch face drawn on a Canvas. The watch host creates the engine, hands it a surface and calls
 * its callbacks; here whoever runs the face does that.
 */
public abstract class CanvasWatchFaceService extends WallpaperService {
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";
    /** A tap that ended on the face (touch and cancelled touch are 0 and 1). */
    public static final int TAP_TYPE_TAP = 2;

    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WallpaperService.Engine {
        private boolean ambient;

        public void setWatchFaceStyle(WatchFaceStyle style) {}

        public void setActiveComplications(int... ids) {}

        public void onPropertiesChanged(Bundle properties) {}

        public void onComplicationDataUpdate(int complicationId, ComplicationData data) {}

        public void onTapCommand(int tapType, int x, int y, long eventTime) {}

        public void onTimeTick() {}

        public void onAmbientModeChanged(boolean inAmbientMode) { ambient = inAmbientMode; }

        public void onUnreadCountChanged(int count) {}

        public boolean isInAmbientMode() { return ambient; }

        /** Asks for a new frame; the host draws one with onDraw when it will. */
        public void invalidate() {}

        public void onDraw(Canvas canvas, Rect bounds) {}
    }
}
