/*
 * A preprocessed spectrum paired with its sequence tags, as DeNovoSearch reads them.
 */
package unnamed;

public final class PreparedSpectrum {
   public final Spectrum spectrum;
   // null when the spectrum has no peaks
   public final SequenceTag[] tags;

   public PreparedSpectrum(Spectrum spectrum, SequenceTag[] tags) {
      this.spectrum = spectrum;
      this.tags = tags;
   }
}
