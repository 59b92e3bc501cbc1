/*
 * Sequences one spectrum de novo by dynamic programming over candidate prefix masses. Every peak
 * yields two prefix masses, one read as a b ion and one as a y ion; these, plus 0 and the peptide
 * mass, become the sorted nodes. For each node, link tries every residue, or residue pair, that
 * bridges the gap from each reachable earlier node and keeps the highest-scoring chain. nodeScore
 * then adds the FragSiteTree's evidence for that node. The chain that reaches the last node is the
 * answer if its mass fits the precursor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The best path through the spectrum's prefix masses, from 0 to the peptide mass.
public final class DeNovoSearch {
   private final AminoSupportTree aminoSupportTree;
   private final SearchContext context;
   private final FragSiteTree fragSiteTree;
   private final Enzyme enzyme;
   private final MassTolerance fragmentTolerance;

   public DeNovoSearch(AminoSupportTree aminoSupportTree, SearchContext context, FragSiteTree fragSiteTree, Enzyme enzyme, MassTolerance fragmentTolerance) {
      this.aminoSupportTree = aminoSupportTree;
      this.context = context;
      this.fragSiteTree = fragSiteTree;
      this.enzyme = enzyme;
      this.fragmentTolerance = fragmentTolerance;
   }

   public final DeNovoResult search() {
      PeakArray peaks = this.context.spectrum.spectrum.peaks;
      double total = this.context.peptideMass;
      // A ppm tolerance is scaled by the whole peptide mass, so every edge and every peak match
      // uses one width in Da.
      double tol = this.fragmentTolerance.toDa(total);
      // each peak read as a b ion and as a y ion
      List prefixes = new ArrayList();
      float highest = 0.0F;
      for(int i = 0; i < peaks.size(); ++i) {
         highest = Math.max(highest, peaks.intensityAt(i));
         // Example: with peptide mass T, a peak whose b reading is 300 also gives T - 300 + WATER,
         // the prefix it would close if it were a y ion.
         double b = peaks.mzAt(i) - Spectrum.PROTON;
         double y = total - (b - Spectrum.WATER);
         // Only masses strictly inside 0..total become nodes; the two ends are added separately.
         if (b > 0.0D && b < total) {
            prefixes.add(b);
         }

         if (y > 0.0D && y < total) {
            prefixes.add(y);
         }
      }

      Collections.sort(prefixes);
      int count = prefixes.size() + 2;
      double[] nodes = new double[count];
      // nodes[0] keeps the array default of 0, the empty prefix.
      nodes[count - 1] = total;
      for(int i = 1; i < count - 1; ++i) {
         nodes[i] = (Double)prefixes.get(i - 1);
      }

      // best[0] stays 0 and chains[0] stays null, so the empty peptide is the only starting point.
      double[] best = new double[count];
      Residue[] chains = new Residue[count];
      for(int j = 1; j < count; ++j) {
         best[j] = Double.NEGATIVE_INFINITY;
         for(int i = 0; i < j; ++i) {
            // This skips nodes that no chain reached.
            if (best[i] != Double.NEGATIVE_INFINITY) {
               this.link(nodes[j] - nodes[i], tol, best[i], chains[i], j, j == count - 1, best, chains);
            }
         }

         // The node score is added once, after every incoming edge has been weighed, so it never
         // changes which edge wins; the last node gets none.
         if (j < count - 1 && best[j] != Double.NEGATIVE_INFINITY) {
            best[j] += this.nodeScore(nodes[j], total, tol, highest);
         }
      }

      DeNovoResult result = new DeNovoResult();
      Residue peptide = chains[count - 1];
      // Each edge may miss by up to tol, so the chain's total is accepted only within the
      // precursor tolerance.
      if (peptide != null && Math.abs(peptide.totalMass() - total) <= this.context.massTolerance) {
         result.residues.add(peptide);
         result.scores.add(best[count - 1]);
      }

      return result;
   }

   // Keeps at node j the best edge from a node at score 'from': one residue, or two whose site is missing.
   private void link(double gap, double tol, double from, Residue chain, int j, boolean last, double[] best, Residue[] chains) {
      ResidueTable table = this.context.residueTable;
      // two residues only where no single one matches: N is read as N, not as GG
      boolean single = false;
      // b = -1 is the single-residue pass. If it matched anything, single is true and the loop
      // stops before any pair is tried.
      for(int b = -1; b < table.masses.length && !(single && b >= 0); ++b) {
         for(int a = 0; a < table.masses.length; ++a) {
            double mass = table.masses[a] + (b < 0 ? 0.0D : table.masses[b]);
            double error = Math.abs(gap - mass);
            if (error > tol) {
               continue;
            }

            // single can only turn true in the b = -1 pass; the pair pass is reached only when it
            // stayed false.
            single = b < 0;

            // The relative error runs from 0 to 1, because errors above tol were skipped.
            double score = this.aminoSupportTree.support(a, error / tol);
            if (b >= 0) {
               // A pair scores the mean of its two supports, both using the shared error.
               score = (score + this.aminoSupportTree.support(b, error / tol)) / 2.0D;
            }

            // This picks the C-terminal residue of the edge; in a pair, b follows a in the chain.
            int end = b < 0 ? a : b;
            // Only the edge into the final node can earn the +1 enzyme bonus. An enzyme with an
            // empty residue string never matches.
            if (last && this.enzyme.residues.indexOf(table.names[end].charAt(0)) >= 0) {
               ++score;
            }

            // The strict comparison keeps the first of several edges with equal scores.
            if (from + score > best[j]) {
               best[j] = from + score;
               Residue first = new Residue(table.names[a], table.masses[a], chain);
               // Chains share their earlier links, so one node's chain may be the tail of many
               // later chains.
               chains[j] = b < 0 ? first : new Residue(table.names[b], table.masses[b], first);
            }
         }
      }
   }

   // fragSiteTree's score of the b and y ions that a prefix mass implies
   private double nodeScore(double prefix, double total, double tol, float highest) {
      PreparedSpectrum prepared = this.context.spectrum;
      double bMz = prefix + Spectrum.PROTON;
      double yMz = total - prefix + Spectrum.WATER + Spectrum.PROTON;
      double inTag = 0.0D;
      // inTag is 1 when either ion's m/z lies inside any sequence tag's range.
      for(int i = 0; i < prepared.tags.length; ++i) {
         SequenceTag tag = prepared.tags[i];
         if (bMz >= tag.startMz && bMz <= tag.endMz || yMz >= tag.startMz && yMz <= tag.endMz) {
            inTag = 1.0D;
         }
      }

      // The tree's feature indexes refer to this order: 0 is the b intensity, 1 the y intensity, 2
      // inTag.
      return this.fragSiteTree.score(new double[]{relativeIntensity(prepared.spectrum.peaks, bMz, tol, highest), relativeIntensity(prepared.spectrum.peaks, yMz, tol, highest), inTag});
   }

   // the highest intensity within tol of mz, relative to the spectrum's highest; 0 when none
   private static double relativeIntensity(PeakArray peaks, double mz, double tol, float highest) {
      float found = 0.0F;
      for(int i = 0; i < peaks.size(); ++i) {
         if (Math.abs(peaks.mzAt(i) - mz) <= tol) {
            found = Math.max(found, peaks.intensityAt(i));
         }
      }

      // Example: a highest intensity of 1000 and a matching peak of 250 give 0.25.
      return highest > 0.0F ? found / highest : 0.0D;
   }
}
