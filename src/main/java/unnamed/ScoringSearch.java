/*
 * Ranks candidate peptides for one spectrum. The maxAnchorPeaks most intense peaks become anchors,
 * and candidates come back sorted best first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// Scores each peptide by the b and y ions of its inner prefixes found among the anchor peaks.
public final class ScoringSearch {
   private final int maxAnchorPeaks;
   private final double maxShortTagMass;
   private final double[] scoringTable;
   private final MassTolerance fragmentTolerance;
   private final SearchContext context;

   public ScoringSearch(int maxAnchorPeaks, double maxShortTagMass, double[] scoringTable, MassTolerance fragmentTolerance, SearchContext context) {
      this.maxAnchorPeaks = maxAnchorPeaks;
      this.maxShortTagMass = maxShortTagMass;
      this.scoringTable = scoringTable;
      this.fragmentTolerance = fragmentTolerance;
      this.context = context;
   }

   public final List rank(List residues) {
      double total = this.context.peptideMass;
      // One width in Da for all matches, scaled from the peptide mass when given in ppm.
      double tol = this.fragmentTolerance.toDa(total);
      // the m/z of the most intense peaks
      PeakArray peaks = this.context.spectrum.spectrum.peaks;
      List byIntensity = new ArrayList();
      for(int i = 0; i < peaks.size(); ++i) {
         byIntensity.add(new Peak(peaks.mzAt(i), peaks.intensityAt(i)));
      }

      Collections.sort(byIntensity, new Comparator() {
         @Override
         public int compare(Object a, Object b) {
            // Sorts by descending intensity; the sort is stable, so equal intensities keep their
            // spectrum order.
            return Float.compare(((Peak)b).intensity, ((Peak)a).intensity);
         }
      });
      // subList is a view of byIntensity, which isn't changed afterwards.
      List anchors = byIntensity.subList(0, Math.min(this.maxAnchorPeaks, byIntensity.size()));
      List candidates = new ArrayList();

      for(int r = 0; r < residues.size(); ++r) {
         double score = 0.0D;
         for(Residue link = (Residue)residues.get(r); link != null; link = link.previous) {
            // The prefix is the mass of this link and all links before it, so the loop visits
            // prefixes from the full peptide down to the first residue. Calling totalMass per link
            // makes this quadratic in length.
            double prefix = link.totalMass();
            // Example: a limit of 200 and a mass of 1000 count a 350 prefix but skip 850, whose
            // 150 suffix is too short. With a non-negative limit, the full peptide is skipped the
            // same way.
            if (prefix > this.maxShortTagMass && total - prefix > this.maxShortTagMass) {
               if (matches(anchors, prefix + Spectrum.PROTON, tol)) {
                  score += this.scoringTable[0];
               }

               // The y ion is the complementary suffix plus water and a proton.
               if (matches(anchors, total - prefix + Spectrum.WATER + Spectrum.PROTON, tol)) {
                  score += this.scoringTable[1];
               }
            }
         }

         candidates.add(new Candidate((Residue)residues.get(r), score));
      }

      Collections.sort(candidates, new Comparator() {
         @Override
         public int compare(Object a, Object b) {
            // Sorts by descending score; the sort is stable, so equal scores keep their input
            // order.
            return Double.compare(((Candidate)b).score, ((Candidate)a).score);
         }
      });
      return candidates;
   }

   private static boolean matches(List peaks, double mz, double tol) {
      for(int i = 0; i < peaks.size(); ++i) {
         if (Math.abs(((Peak)peaks.get(i)).mz - mz) <= tol) {
            return true;
         }
      }

      return false;
   }
}
