// Stand-in for the Wearable support library (com.google.android.support:wearable, not served by Maven Central): the watch host's classes, plain; written from this project's calls only.
package android.support.wearable.complications.rendering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.wearable.complications.ComplicationData;

/** Draws a complication's frame in its bounds, and its short text when it has one. */
public class ComplicationDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ComplicationData data;
    private int borderColorActive;
    private int borderColorAmbient;
    private boolean inAmbientMode;

    public ComplicationDrawable(Context context) {}

    public void setBorderColorActive(int color) { borderColorActive = color; }

    public void setBorderColorAmbient(int color) { borderColorAmbient = color; }

    /**
     * This setter and the next three ignore their arguments in this stub, while the library
     * applies them when drawing.
     */
    public void setRangedValuePrimaryColorActive(int color) {}

    public void setRangedValuePrimaryColorAmbient(int color) {}

    public void setLowBitAmbient(boolean lowBitAmbient) {}

    public void setBurnInProtection(boolean burnInProtection) {}

    public void setComplicationData(ComplicationData data) { this.data = data; }

    public void setInAmbientMode(boolean inAmbientMode) { this.inAmbientMode = inAmbientMode; }

    /**
     * Only an oval border and any short text are drawn here; the library also draws icons, long
     * text and ranged values.
     */
    public void draw(Canvas canvas, long currentTimeMillis) {
        if (data == null) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(inAmbientMode ? borderColorAmbient : borderColorActive);
        canvas.drawOval(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, paint);
        if (data.getShortText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(getBounds().height() / 4f);
            canvas.drawText(String.valueOf(data.getShortText().getText(null, currentTimeMillis)), getBounds().exactCenterX(), getBounds().exactCenterY(), paint);
        }
    }

    @Override
    public void draw(Canvas canvas) { draw(canvas, System.currentTimeMillis()); }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
