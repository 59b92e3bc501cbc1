/*
 * Builds an Enzyme from a case-sensitive id: Trypsin, LysC, or None with no cut residues. Any
 * other id throws FormatException.
 */
package unnamed;

public final class EnzymeFactory {
   public static Enzyme create(String id) throws FormatException {
      if ("Trypsin".equals(id)) {
         return new Enzyme(id, "KR");
      } else if ("LysC".equals(id)) {
         return new Enzyme(id, "K");
      } else {
         FormatException.check("None".equals(id), "Unknown enzyme: " + id);
         return new Enzyme(id, "");
      }
   }
}
