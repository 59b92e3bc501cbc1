/*
 * Carries one spectrum together with its precursor and fragment tolerances, as one unit of work
 * that SearchTest hands to SpectrumTask.
 */
package unnamed;

public final class SpectrumJob {
   public final Spectrum spectrum;
   public final MassTolerance precursorTolerance;
   public final MassTolerance fragmentTolerance;

   public SpectrumJob(Spectrum spectrum, MassTolerance precursorTolerance, MassTolerance fragmentTolerance) {
      this.spectrum = spectrum;
      this.precursorTolerance = precursorTolerance;
      this.fragmentTolerance = fragmentTolerance;
   }
}
