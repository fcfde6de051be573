// Stand-in for MPAndroidChart 3 (not served by Maven Central): charts hold their data and draw it plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Only line width and colour reach LineChart, which draws every mode as straight segments without
 * circles, fill or dashes.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private float cubicIntensity = 0.2f;
    private float formSize = 8f;
    private Drawable fillDrawable;
    private boolean dashedLine;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float width) { lineWidth = width; }

    public float getLineWidth() { return lineWidth; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    public void setCubicIntensity(float intensity) { cubicIntensity = intensity; }

    public float getCubicIntensity() { return cubicIntensity; }

    public void setFormSize(float size) { formSize = size; }

    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }

    public Drawable getFillDrawable() { return fillDrawable; }

    public void disableDashedLine() { dashedLine = false; }

    public void setMode(Mode mode) { this.mode = mode; }

}
