// Stand-in for MPAndroidChart 3 (not served by Maven Central): charts hold their data and draw it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each data set as a line in its colour and width, scaled between the entries' smallest and largest x and y. */
public class LineChart extends BarLineChartBase<LineData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LineData data = getData();
        if (data == null) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int set = 0; set < data.getDataSetCount(); set++) {
            ILineDataSet dataSet = data.getDataSetByIndex(set);
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry entry = dataSet.getEntryForIndex(i);
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        for (int set = 0; set < data.getDataSetCount(); set++) {
            ILineDataSet dataSet = data.getDataSetByIndex(set);
            // the width is in dp; the line keeps half of it inside the view at the edges
            float width = dataSet.getLineWidth() * getResources().getDisplayMetrics().density;
            Path path = new Path();
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry entry = dataSet.getEntryForIndex(i);
                float x = width / 2 + scale(entry.getX(), minX, maxX) * (getWidth() - width);
                float y = getHeight() - width / 2 - scale(entry.getY(), minY, maxY) * (getHeight() - width);
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            paint.setColor(dataSet.getColor(0));
            paint.setStrokeWidth(width);
            canvas.drawPath(path, paint);
        }
    }

    /** Where the value lies between min and max, from 0 to 1; the middle when they are equal. */
    private static float scale(float value, float min, float max) {
        return max > min ? (value - min) / (max - min) : 0.5f;
    }
}
