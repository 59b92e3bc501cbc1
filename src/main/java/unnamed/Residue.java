/*
 * An immutable singly linked chain from the last residue back to the first; several peptides can
 * share their earlier links.
 */
package unnamed;

// One link of a peptide read from the N-terminus; a peptide is held by its last link.
public final class Residue {
   public final String name;
   public final double mass;
   public final Residue previous;

   public Residue(String name, double mass, Residue previous) {
      this.name = name;
      this.mass = mass;
      this.previous = previous;
   }

   public final double totalMass() {
      double total = 0.0D;

      // This walks the whole chain, so the cost grows with the peptide's length.
      for(Residue link = this; link != null; link = link.previous) {
         total += link.mass;
      }

      return total;
   }

   @Override
   public final String toString() {
      StringBuilder sequence = new StringBuilder();

      for(Residue link = this; link != null; link = link.previous) {
         // Inserting at the front puts the N-terminus first: a chain of G then A gives 'GA'.
         sequence.insert(0, link.name);
      }

      return sequence.toString();
   }
}
