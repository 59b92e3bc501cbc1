/*
 * Names an enzyme and lists, one character each, the residues after which it cuts.
 */
package unnamed;

public final class Enzyme {
   public final String name;
   // the C-terminal residues it cuts after
   public final String residues;

   public Enzyme(String name, String residues) {
      this.name = name;
      this.residues = residues;
   }
}
