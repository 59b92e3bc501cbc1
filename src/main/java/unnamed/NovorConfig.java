/*
 * Bundles what sequencing needs: the peak processor, residue table, modifications, enzyme, the two
 * trees and the search limits. Every field except scoringTable is fixed at construction. validate
 * checks a candidate list's shape.
 */
package unnamed;

import java.util.List;

public final class NovorConfig {
   /**
    * True when assertions are disabled for this class; read once at class load.
    */
   static final boolean assertionsOff = !NovorConfig.class.desiredAssertionStatus();
   public final PeakProcessor peakProcessor;
   public final ResidueTable residueTable;
   public final ModificationSet modifications;
   public final Enzyme enzyme;
   public final FragSiteTree fragSiteTree;
   public final AminoSupportTree aminoSupportTree;
   public final int algResolution;
   public final int maxAnchorPeaks;
   public final double maxShortTagMass;
   // Weights of a matched b ion and y ion; when set, candidates are ranked by ScoringSearch.
   public double[] scoringTable;

   public NovorConfig(PeakProcessor peakProcessor, ResidueTable residueTable, ModificationSet modifications, Enzyme enzyme, FragSiteTree fragSiteTree, AminoSupportTree aminoSupportTree, int algResolution, int maxAnchorPeaks, double maxShortTagMass) {
      this.peakProcessor = peakProcessor;
      this.residueTable = residueTable;
      this.modifications = modifications;
      this.enzyme = enzyme;
      this.fragSiteTree = fragSiteTree;
      this.aminoSupportTree = aminoSupportTree;
      this.algResolution = algResolution;
      this.maxAnchorPeaks = maxAnchorPeaks;
      this.maxShortTagMass = maxShortTagMass;
   }

   // Each candidate lies within 1 Da of the precursor's peptide mass, best score first.
   static void validate(List candidates, Spectrum spectrum) {
      for(int i = 0; i < candidates.size(); ++i) {
         Candidate candidate = (Candidate)candidates.get(i);
         // Example: a peptide mass of 1000.5 rejects a candidate of mass 1001.6, and scores of 3
         // then 4 fail the descending order. An empty list passes.
         if (Math.abs(candidate.residue.totalMass() - spectrum.peptideMass()) > 1.0D || i > 0 && candidate.score > ((Candidate)candidates.get(i - 1)).score) {
            throw new AssertionError("Invalid candidates for scan " + spectrum.meta.scanNumber);
         }
      }
   }
}
