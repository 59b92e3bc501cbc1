/*
 * A peptide, held by its last residue, paired with its ranking score.
 */
package unnamed;

public final class Candidate {
   public final Residue residue;
   public final double score;

   public Candidate(Residue residue, double score) {
      this.residue = residue;
      this.score = score;
   }
}
