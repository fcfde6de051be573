// Stand-in for MPAndroidChart 3 (not served by Maven Central): charts hold their data and draw it plainly.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
