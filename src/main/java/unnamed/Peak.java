/*
 * One peak: its m/z and intensity, both fixed at creation.
 */
package unnamed;

public final class Peak {
   public final double mz;
   public final float intensity;

   public Peak(double mz, float intensity) {
      this.mz = mz;
      this.intensity = intensity;
   }
}
