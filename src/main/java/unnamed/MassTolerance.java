/*
 * A mass tolerance in Da or ppm; toDa converts it to Da at a given mass.
 */
package unnamed;

public final class MassTolerance {
   public final double value;
   public final boolean ppm;

   public MassTolerance(double value, boolean ppm) {
      this.value = value;
      this.ppm = ppm;
   }

   // "15ppm" or "0.5Da", the unit in any case
   public static MassTolerance parse(String text) throws FormatException {
      String lower = text.trim().toLowerCase();
      boolean ppm = lower.endsWith("ppm");
      try {
         FormatException.check(ppm || lower.endsWith("da"), "Incorrect mass tolerance: " + text);
         // The unit suffix is cut off by its length. Text with no valid number raises
         // NumberFormatException, which is rethrown as FormatException.
         return new MassTolerance(Double.parseDouble(lower.substring(0, lower.length() - (ppm ? 3 : 2))), ppm);
      } catch (NumberFormatException e) {
         throw new FormatException("Incorrect mass tolerance: " + text);
      }
   }

   public final double toDa(double mass) {
      // Example: 15 ppm at a mass of 1000 gives 0.015 Da; a Da value ignores the mass.
      return this.ppm ? mass * this.value / 1000000.0D : this.value;
   }
}
