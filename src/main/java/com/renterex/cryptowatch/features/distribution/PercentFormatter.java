package com.renterex.cryptowatch.features.distribution;

import com.renterex.cryptowatch.shared.util.UiExtensionsKt;
import com.github.mikephil.charting.d.f;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.i.j;

/**
 * Stateless, so one shared INSTANCE serves every chart. Slice labels get two decimals followed by
 * "%".
 */
final class PercentFormatter implements f {
   public static final PercentFormatter INSTANCE;

   static {
      PercentFormatter formatter = new PercentFormatter();
      INSTANCE = formatter;
   }

   @Override
   public final String a(float value, Entry entry, int index, j handler) {
      return UiExtensionsKt.formatDecimals(value, 2) + "%";
   }
}
