/*
 * Builds the residue names and masses the search can use: the standard letters, with masses at
 * matching indexes, altered by modifications.
 */
package unnamed;

import java.util.List;

public final class ResidueTable {
   // The standard residues; I has L's mass and is read as L.
   public static final String LETTERS = "GASPVTCLNDQKEMHFRYW";
   /**
    * Index i is the mass of LETTERS.charAt(i); for example, G is 57.02146.
    */
   public static final double[] MASSES = new double[]{57.02146D, 71.03711D, 87.03203D, 97.05276D, 99.06841D, 101.04768D, 103.00919D, 113.08406D, 114.04293D, 115.02694D, 128.05858D, 128.09496D, 129.04259D, 131.04049D, 137.05891D, 147.06841D, 156.10111D, 163.06333D, 186.07931D};
   public final String[] names;
   public final double[] masses;

   private ResidueTable(String[] names, double[] masses) {
      this.names = names;
      this.masses = masses;
   }

   // A fixed modification replaces its residue; a variable one adds a residue beside it.
   public static ResidueTable of(List modifications) {
      int count = LETTERS.length();
      // The arrays are sized as if every modification became a new residue, then trimmed to count.
      String[] names = new String[count + modifications.size()];
      double[] masses = new double[names.length];

      for(int i = 0; i < count; ++i) {
         names[i] = String.valueOf(LETTERS.charAt(i));
         masses[i] = MASSES[i];
      }

      for(int i = 0; i < modifications.size(); ++i) {
         Modification mod = (Modification)modifications.get(i);
         int index = LETTERS.indexOf(mod.residue);
         String name = mod.residue + "(" + mod.name + ")";
         if (mod.fixed) {
            names[index] = name;
            // A second fixed modification on the same residue adds its mass again, and its name
            // replaces the first.
            masses[index] += mod.mass;
         } else {
            names[count] = name;
            // A variable mass builds on the unmodified mass, even when a fixed modification
            // altered that residue: a variable modification on C after a fixed one on C gives
            // 103.00919 plus the variable mass.
            masses[count++] = MASSES[index] + mod.mass;
         }
      }

      String[] tableNames = new String[count];
      double[] tableMasses = new double[count];
      System.arraycopy(names, 0, tableNames, 0, count);
      System.arraycopy(masses, 0, tableMasses, 0, count);
      return new ResidueTable(tableNames, tableMasses);
   }
}
