/*
 * Labels pie slice values as percentages. Each value goes through formatDecimalOf with 2 as its
 * precision argument and gets a percent sign appended; the entry, index and handler are ignored,
 * and one shared INSTANCE serves every chart.
 */
package com.renterex.cryptowatch.features.distribution;

import com.renterex.cryptowatch.shared.util.UiExtensionsKt;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

final class PercentFormatter implements IValueFormatter {
   public static final PercentFormatter INSTANCE;

   static {
      PercentFormatter formatter = new PercentFormatter();
      INSTANCE = formatter;
   }

   @Override
   public final String getFormattedValue(float value, Entry entry, int index, ViewPortHandler handler) {
      return UiExtensionsKt.formatDecimalOf(value, 2) + "%";
   }
}
