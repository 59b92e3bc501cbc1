/*
 * Holds a residue string with the m/z values where it starts and ends; neither their order nor the
 * sequence is checked.
 */
package unnamed;

public final class SequenceTag {
   public final double startMz;
   public final double endMz;
   public final String sequence;

   public SequenceTag(double startMz, double endMz, String sequence) {
      this.startMz = startMz;
      this.endMz = endMz;
      this.sequence = sequence;
   }
}
