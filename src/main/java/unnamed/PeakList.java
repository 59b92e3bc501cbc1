/*
 * Stores peaks as parallel primitive arrays sorted by m/z and serves them through PeakArray.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PeakList implements PeakArray {
   private final double[] mzs;
   private final float[] intensities;

   private PeakList(double[] mzs, float[] intensities) {
      this.mzs = mzs;
      this.intensities = intensities;
   }

   // The peaks sorted by m/z ascending; the given list is left as it is.
   public static PeakList of(List peaks) {
      // Collections.sort is stable, so peaks with equal m/z keep their input order.
      List sorted = new ArrayList(peaks);
      Collections.sort(sorted, new Comparator() {
         @Override
         public int compare(Object a, Object b) {
            return Double.compare(((Peak)a).mz, ((Peak)b).mz);
         }
      });
      double[] mzs = new double[sorted.size()];
      float[] intensities = new float[sorted.size()];

      // Index i of both arrays is the same peak, so mzAt(i) and intensityAt(i) always belong
      // together.
      for(int i = 0; i < mzs.length; ++i) {
         Peak peak = (Peak)sorted.get(i);
         mzs[i] = peak.mz;
         intensities[i] = peak.intensity;
      }

      return new PeakList(mzs, intensities);
   }

   @Override
   public final int size() {
      return this.mzs.length;
   }

   @Override
   public final double mzAt(int index) {
      return this.mzs[index];
   }

   @Override
   public final float intensityAt(int index) {
      return this.intensities[index];
   }
}
