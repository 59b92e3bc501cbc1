/*
 * Read-only indexed access to a spectrum's peaks, from index 0 to size minus one.
 */
package unnamed;

public interface PeakArray {
   int size();

   double mzAt(int index);

   float intensityAt(int index);
}
