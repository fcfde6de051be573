// Stand-in for the Wearable support library (com.google.android.support:wearable, not served by Maven Central): the watch host's classes, plain; written from this project's calls only.
package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/** What a complication provider gives the watch face for one complication. */
public final class ComplicationData {
    public static final int TYPE_NOT_CONFIGURED = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_LONG_TEXT = 4;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_NO_DATA = 10;
    public static final int TYPE_NO_PERMISSION = 9;

    private final Builder b;

    private ComplicationData(Builder builder) {
        b = builder;
    }

    public int getType() { return b.type; }

    /**
     * Always true in this stub, unlike the library, where data counts as active only between any
     * start and end times set on it.
     */
    public boolean isActive(long currentTimeMillis) { return true; }

    public PendingIntent getTapAction() { return b.tapAction; }

    public ComplicationText getShortText() { return b.shortText; }

    public ComplicationText getLongText() { return b.longText; }

    public Icon getIcon() { return b.icon; }

    public static final class Builder {
        private final int type;
        private ComplicationText shortText;
        private ComplicationText longText;
        private Icon icon;
        private PendingIntent tapAction;

        public Builder(int type) { this.type = type; }

        public Builder setShortText(ComplicationText text) { shortText = text; return this; }

        public Builder setLongText(ComplicationText text) { longText = text; return this; }

        public Builder setIcon(Icon icon) { this.icon = icon; return this; }

        /**
         * The icon is dropped here; the library keeps it for burn-in screens.
         */
        public Builder setBurnInProtectionIcon(Icon icon) { return this; }

        public Builder setTapAction(PendingIntent action) { tapAction = action; return this; }

        public ComplicationData build() { return new ComplicationData(this); }
    }
}
