/*
 * A named mass change on one residue letter; fixed tells ResidueTable whether it replaces that
 * residue.
 */
package unnamed;

public final class Modification {
   public final String name;
   public final char residue;
   // the mass it adds
   public final double mass;
   public final boolean fixed;

   public Modification(String name, char residue, double mass, boolean fixed) {
      this.name = name;
      this.residue = residue;
      this.mass = mass;
      this.fixed = fixed;
   }
}
