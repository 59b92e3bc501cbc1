/*
 * A spectrum's precursor m/z, charge and peaks, with the peptide mass derived from them; scan
 * details arrive later through setMeta and may stay null.
 */
package unnamed;

import java.util.List;

public final class Spectrum {
   public static final double PROTON = 1.007276D;
   public static final double WATER = 18.010565D;
   public final double precursorMz;
   public final int charge;
   public final PeakArray peaks;
   public SpectrumMeta meta;

   public Spectrum(double precursorMz, int charge, PeakArray peaks) {
      this.precursorMz = precursorMz;
      this.charge = charge;
      this.peaks = peaks;
   }

   public static Spectrum create(double precursorMz, int charge, List peaks) {
      return new Spectrum(precursorMz, charge, PeakList.of(peaks));
   }

   public final void setMeta(SpectrumMeta meta) {
      this.meta = meta;
   }

   public final boolean isEmpty() {
      // A null peak array counts as empty rather than throwing.
      return this.peaks == null || this.peaks.size() == 0;
   }

   // The sum of the residue masses that the precursor implies.
   public final double peptideMass() {
      // For precursor m/z 582.3190 and charge 2: (582.3190 − 1.007276) × 2 − 18.010565 ≈
      // 1144.6128, the residue sum of LVNELTEFAK.
      return (this.precursorMz - PROTON) * this.charge - WATER;
   }
}
