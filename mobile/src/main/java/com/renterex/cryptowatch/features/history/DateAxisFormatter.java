/*
 * Formats chart x-axis values as day/month labels in the device's default locale;
 * `PortfolioHistoryActivity` installs it on its chart, whose x values are snapshot timestamps.
 */
package com.renterex.cryptowatch.features.history;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DateAxisFormatter implements IAxisValueFormatter
{
    DateAxisFormatter()
    {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis)
    {
        // A new formatter is built on every call, so no `SimpleDateFormat` instance is shared
        // between calls or threads.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM", Locale.getDefault());
        // The float is truncated to a long and read as milliseconds since the epoch.
        Date date = new Date((long)value);
        String formatted = formatter.format(date);
        Intrinsics.checkExpressionValueIsNotNull(formatted, "formatter.format(Date(value.toLong()))");
        return formatted;
    }
}
