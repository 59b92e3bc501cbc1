/*
 * Bundles a prepared spectrum and residue table with the values a search reads often: the peptide
 * mass implied by the precursor, and the precursor tolerance converted to Da.
 */
package unnamed;

public final class SearchContext {
   public final PreparedSpectrum spectrum;
   public final ResidueTable residueTable;
   public final double peptideMass;
   // the precursor tolerance in Da at the peptide mass
   public final double massTolerance;

   public SearchContext(PreparedSpectrum spectrum, ResidueTable residueTable, MassTolerance precursorTolerance) {
      this.spectrum = spectrum;
      this.residueTable = residueTable;
      this.peptideMass = spectrum.spectrum.peptideMass();
      // The conversion must follow the peptideMass assignment, because toDa is given that mass.
      this.massTolerance = precursorTolerance.toDa(this.peptideMass);
   }
}
