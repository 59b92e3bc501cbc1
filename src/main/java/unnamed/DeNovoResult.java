/*
 * DeNovoSearch fills at most one entry; empty lists mean no peptide fit the precursor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// Whole peptides (each held by its last Residue) and their scores, by index.
public final class DeNovoResult {
   public final List residues = new ArrayList();
   public final List scores = new ArrayList();
}
