/*
 * Two independent helpers over peak data: one ranks spacings by size, the other keeps local
 * intensity maxima; neither keeps state between calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SpacingAnalyzer {
   // The k-th of the spacings sorted in descending order.
   public final double spacingAt(double[] spacings, int k) {
      // Sorting a clone leaves the caller's array in its original order.
      double[] sorted = spacings.clone();
      Arrays.sort(sorted);
      // k = 0 gives the largest value; for {3, 1, 2} and k = 1 the sorted copy is {1, 2, 3}, so
      // index 1 gives 2. A k outside the array's range throws.
      return sorted[sorted.length - 1 - k];
   }

   // The local maxima: peaks whose intensity is not below either neighbour's.
   public final List selectPeaks(PeakArray peaks) {
      List selected = new ArrayList();

      for(int i = 0; i < peaks.size(); ++i) {
         float intensity = peaks.intensityAt(i);
         // Ties count as maxima, so both peaks of a 5, 5 plateau are kept; the end peaks face one
         // neighbour only, and a single peak is always kept.
         if ((i == 0 || intensity >= peaks.intensityAt(i - 1)) && (i == peaks.size() - 1 || intensity >= peaks.intensityAt(i + 1))) {
            selected.add(new Peak(peaks.mzAt(i), intensity));
         }
      }

      return selected;
   }
}
