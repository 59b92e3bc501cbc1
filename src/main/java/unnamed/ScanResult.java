/*
 * One spectrum's candidates, or null when the spectrum was skipped.
 */
package unnamed;

import java.util.List;

public final class ScanResult {
   // null when the spectrum was skipped
   public final List candidates;

   public ScanResult(List candidates) {
      this.candidates = candidates;
   }
}
