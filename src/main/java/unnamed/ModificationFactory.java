/*
 * Parses modification lines into a ModificationSet and rejects any line that doesn't match the
 * pattern with FormatException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ModificationFactory {
   /**
    * A line needs a name with a non-space character, a residue from the standard letters, a signed
    * decimal mass, and 'fixed' or 'variable', as in 'Mod, C, 57.0, fixed'.
    */
   private static final String LINE = "[^,]*[^,\\s][^,]*,\\s*[" + ResidueTable.LETTERS + "]\\s*,\\s*[-+]?\\d+(\\.\\d*)?\\s*,\\s*(fixed|variable)\\s*";

   // Each line: name,residue,massDelta,fixed|variable
   public static ModificationSet create(List lines) throws FormatException {
      List modifications = new ArrayList();

      for(int i = 0; i < lines.size(); ++i) {
         String line = (String)lines.get(i);
         FormatException.check(line.matches(LINE), "Incorrect modification: " + line);
         // The pattern allows no comma inside a field, so the split always gives four parts.
         String[] fields = line.split(",");
         modifications.add(new Modification(fields[0].trim(), fields[1].trim().charAt(0), Double.parseDouble(fields[2].trim()), "fixed".equals(fields[3].trim())));
      }

      return new ModificationSet(modifications);
   }
}
