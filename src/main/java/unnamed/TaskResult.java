package unnamed;

/**
 * Pairs the spectrum SpectrumTask processed with its ScanResult, whose candidates the tests read.
 */
public final class TaskResult {
   public final Spectrum spectrum;
   public final ScanResult result;

   public TaskResult(Spectrum spectrum, ScanResult result) {
      this.spectrum = spectrum;
      this.result = result;
   }
}
