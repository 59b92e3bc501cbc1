/*
 * Cleans a spectrum and finds sequence tags in it. preprocess removes peaks near the precursor and
 * thins each m/z window, returning a new Spectrum that keeps the old metadata. findSequenceTags
 * then chains peaks whose spacings match standard residue masses.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PeakProcessor {
   // Drops the precursor peaks and keeps the 8 most intense peaks of each 100-wide m/z window.
   public static Spectrum preprocess(Spectrum spectrum, MassTolerance tolerance) {
      // Example: 15 ppm at a precursor of 800 drops peaks within 0.012 of it.
      double precursorTolerance = tolerance.toDa(spectrum.precursorMz);
      List peaks = new ArrayList();

      for(int i = 0; i < spectrum.peaks.size(); ++i) {
         if (Math.abs(spectrum.peaks.mzAt(i) - spectrum.precursorMz) > precursorTolerance) {
            peaks.add(new Peak(spectrum.peaks.mzAt(i), spectrum.peaks.intensityAt(i)));
         }
      }

      List kept = new ArrayList();
      for(int i = 0; i < peaks.size(); ++i) {
         Peak peak = (Peak)peaks.get(i);
         int higher = 0;
         for(int j = 0; j < peaks.size(); ++j) {
            Peak other = (Peak)peaks.get(j);
            // Windows are whole hundreds: 250.3 and 299.9 share window 2, and 300.0 starts window
            // 3. An equal-intensity peak earlier in the list also counts as higher, so ties never
            // keep more than 8.
            if ((int)(other.mz / 100.0D) == (int)(peak.mz / 100.0D) && (other.intensity > peak.intensity || other.intensity == peak.intensity && j < i)) {
               ++higher;
            }
         }

         if (higher < 8) {
            kept.add(peak);
         }
      }

      Spectrum result = Spectrum.create(spectrum.precursorMz, spectrum.charge, kept);
      result.setMeta(spectrum.meta);
      return result;
   }

   // Runs of three or more peaks whose successive distances match standard residues.
   public static SequenceTag[] findSequenceTags(Spectrum spectrum) {
      PeakArray peaks = spectrum.peaks;
      List tags = new ArrayList();

      for(int start = 0; start < peaks.size(); ++start) {
         StringBuilder letters = new StringBuilder();
         int current = start;
         int next;
         // Each start builds its own greedy chain, so the later part of a tag may also be reported
         // as a shorter tag.
         while((next = nextStep(peaks, current, letters)) >= 0) {
            current = next;
         }

         if (letters.length() >= 3) {
            tags.add(new SequenceTag(peaks.mzAt(start), peaks.mzAt(current), letters.toString()));
         }
      }

      return (SequenceTag[])tags.toArray(new SequenceTag[tags.size()]);
   }

   // The first later peak one standard residue away, its letter appended; -1 when there is none.
   private static int nextStep(PeakArray peaks, int from, StringBuilder letters) {
      // The first fitting peak in index order wins, even if a farther peak fits better.
      for(int j = from + 1; j < peaks.size(); ++j) {
         double gap = peaks.mzAt(j) - peaks.mzAt(from);
         for(int r = 0; r < ResidueTable.MASSES.length; ++r) {
            // The 0.5 window is fixed and doesn't follow the fragment tolerance. Q and K are 0.036
            // apart and both fit, so Q, earlier in the table, is always chosen.
            if (Math.abs(gap - ResidueTable.MASSES[r]) <= 0.5D) {
               letters.append(ResidueTable.LETTERS.charAt(r));
               return j;
            }
         }
      }

      return -1;
   }
}
