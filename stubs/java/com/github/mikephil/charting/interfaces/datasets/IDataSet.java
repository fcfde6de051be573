// Stand-in for MPAndroidChart 3 (not served by Maven Central): charts hold their data and draw nothing special.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {
    String getLabel();

    void setValueFormatter(IValueFormatter formatter);
}
