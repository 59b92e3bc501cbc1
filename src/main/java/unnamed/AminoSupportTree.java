/*
 * Maps each residue index of a ResidueTable to a support value read from text, then scores a
 * residue match as that support minus the match's relative mass error.
 */
package unnamed;

import java.util.List;

// The support of each residue of the table; a modified residue has its residue's.
public final class AminoSupportTree {
   private final double[] supports;

   private AminoSupportTree(double[] supports) {
      this.supports = supports;
   }

   // Lines "letter support"; a letter not listed has support 0.
   public static AminoSupportTree parse(List lines, ResidueTable residueTable) {
      double[] supports = new double[residueTable.names.length];

      for(int i = 0; i < lines.size(); ++i) {
         String[] fields = ((String)lines.get(i)).split("\\s+");
         for(int r = 0; r < supports.length; ++r) {
            // Matching on the first character gives every modified name the same support as its
            // base letter; a letter listed twice keeps its last value.
            if (residueTable.names[r].charAt(0) == fields[0].charAt(0)) {
               supports[r] = Double.parseDouble(fields[1]);
            }
         }
      }

      return new AminoSupportTree(supports);
   }

   // relativeError: the mass error relative to the tolerance, 0..1
   public final double support(int residue, double relativeError) {
      // Example: a support of 0.8 and an error of a quarter of the tolerance give 0.55; the result
      // can fall below zero.
      return this.supports[residue] - relativeError;
   }
}
