// Stand-in for MPAndroidChart 3 (not served by Maven Central): charts hold their data and draw it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/** Draws its data set's entries as slices in the data set's colours, each slice's angle in proportion to its value. */
public class PieChart extends Chart<PieData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawHole = true;
    private boolean usePercentValues;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        IPieDataSet dataSet = getData() == null ? null : getData().getDataSetByIndex(0);
        if (dataSet == null) return;
        float total = 0;
        for (int i = 0; i < dataSet.getEntryCount(); i++) total += dataSet.getEntryForIndex(i).getY();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        RectF circle = new RectF(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // slices run clockwise from the top
        float start = -90;
        for (int i = 0; i < dataSet.getEntryCount() && total > 0; i++) {
            float sweep = 360 * dataSet.getEntryForIndex(i).getY() / total;
            paint.setColor(dataSet.getColor(i));
            canvas.drawArc(circle, start, sweep, true, paint);
            start += sweep;
        }
    }
}
