/*
 * Mutable scan details a reader attaches to a Spectrum; each field stays zero until set.
 */
package unnamed;

public final class SpectrumMeta {
   public int scanNumber;
   public int msLevel;
   public int index;
   public double retentionTime;
}
