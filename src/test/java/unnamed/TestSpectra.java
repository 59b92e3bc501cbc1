/*
 * Builds residue masses and MS2 scan text in which every peak is an exact singly charged b or y
 * ion of the peptide, so a correct search can rebuild it.
 */
package unnamed;

// MS2 text of scans whose peaks are the b and y ions of a peptide; 'm' is an oxidised M.
final class TestSpectra {
   static double[] residueMasses(String peptide) {
      double[] masses = new double[peptide.length()];
      for(int i = 0; i < masses.length; ++i) {
         char letter = peptide.charAt(i);
         // Any letter other than 'm' missing from LETTERS gives index −1 and throws.
         masses[i] = letter == 'm' ? ResidueTable.MASSES[ResidueTable.LETTERS.indexOf('M')] + 15.994915D : ResidueTable.MASSES[ResidueTable.LETTERS.indexOf(letter)];
      }

      return masses;
   }

   static String scan(int number, String peptide, int... charges) {
      double[] masses = residueMasses(peptide);
      double total = 0.0D;
      for(int i = 0; i < masses.length; ++i) {
         total += masses[i];
      }

      // The precursor m/z is computed for the first charge only; the retention time is the scan
      // number plus 0.5, so scan 2 gets 2.5.
      StringBuilder text = new StringBuilder(String.format("S\t%d\t%d\t%.5f\nI\tRetTime\t%d.5\n", number, number, (total + Spectrum.WATER) / charges[0] + Spectrum.PROTON, number));
      for(int i = 0; i < charges.length; ++i) {
         // Each Z line carries the singly protonated peptide mass, the same for every charge
         // listed.
         text.append(String.format("Z\t%d\t%.5f\n", charges[i], total + Spectrum.WATER + Spectrum.PROTON));
      }

      double prefix = 0.0D;
      // A peptide of n residues gives n − 1 prefixes; intensities 100 + i and 200 + i keep b and y
      // peaks distinct, giving 18 peaks for LVNELTEFAK.
      for(int i = 0; i < masses.length - 1; ++i) {
         prefix += masses[i];
         text.append(String.format("%.5f %d\n%.5f %d\n", prefix + Spectrum.PROTON, 100 + i, total - prefix + Spectrum.WATER + Spectrum.PROTON, 200 + i));
      }

      return text.toString();
   }
}
