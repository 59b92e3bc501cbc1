/*
 * Wraps a list of modifications; addAll appends to that same list, so it must be modifiable.
 */
package unnamed;

import java.util.List;

public final class ModificationSet {
   public final List modifications;

   public ModificationSet(List modifications) {
      this.modifications = modifications;
   }

   public final void addAll(List modifications) {
      this.modifications.addAll(modifications);
   }
}
