/*
 * Sorts DistributionItems by name through compareValues, which puts null names first; the cast
 * fails for any other type.
 */
package com.renterex.cryptowatch.features.distribution;

import java.util.Comparator;

// Orders distribution items by coin name.
public final class ValueComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      return kotlin.comparisons.ComparisonsKt.compareValues((Comparable)((DistributionItem)first).getName(), (Comparable)((DistributionItem)second).getName());
   }
}
