/*
 * Builds a synthetic charge-2 spectrum from the b and y ions of LVNELTEFAK and runs one
 * SpectrumTask on it directly. The tests then check the ranked candidates under peak clustering,
 * precursor shifts and a custom scoring table. The DeNovoTask is only passed to the task as
 * context and is never executed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenradex.novor.api.stat.RunStatistics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SearchTest {
   private static final String PEPTIDE = "LVNELTEFAK";

   // the candidates SpectrumTask gives for the b and y ions of PEPTIDE, each as 'points' points 0.01 apart
   private static List sequence(NovorConfig config, double precursorShift, int points) throws Exception {
      double[] masses = TestSpectra.residueMasses(PEPTIDE);
      double total = 0.0D;
      for(int i = 0; i < masses.length; ++i) {
         total += masses[i];
      }

      List peaks = new ArrayList();
      double prefix = 0.0D;
      for(int i = 0; i < masses.length - 1; ++i) {
         prefix += masses[i];
         for(int p = 0; p < points; ++p) {
            // A triangle of heights: with points = 5 the values are 1, 2, 3, 2, 1; with points = 1
            // the single height is 1.
            float height = points / 2 + 1 - Math.abs(p - points / 2);
            // Offsets run from −0.02 to +0.02 at points = 5, centred on the b ion; y ions are 1.5
            // times taller.
            peaks.add(new Peak(prefix + Spectrum.PROTON + (p - points / 2) * 0.01D, 100.0F * height));
            peaks.add(new Peak(total - prefix + Spectrum.WATER + Spectrum.PROTON + (p - points / 2) * 0.01D, 150.0F * height));
         }
      }

      // At charge 2, a shift of 0.15 m/z moves the peptide mass by 0.30 Da. That is far beyond 15
      // ppm, about 0.017 Da at 1144.6.
      Spectrum spectrum = Spectrum.create((total + Spectrum.WATER) / 2.0D + Spectrum.PROTON + precursorShift, 2, peaks);
      spectrum.setMeta(new SpectrumMeta());
      RunParams params = new RunParams();
      params.threadCount = 1;
      // The lower-case "da" unit is accepted.
      SpectrumJob job = new SpectrumJob(spectrum, MassTolerance.parse("15ppm"), MassTolerance.parse("0.5da"));
      TaskResult result = (TaskResult)new SpectrumTask(config, job, new DeNovoTask("test.ms2", config, params, new RunStatistics())).call();
      return result.result.candidates;
   }

   @Test
   public void sequencesADenseSpectrumThroughPeakSelection() throws Exception {
      // Five-point clusters around each ion make the search go through peak selection before
      // sequencing.
      List candidates = sequence(NovorLoader.load(new File("")), 0.0D, 5);
      assertEquals(PEPTIDE, ((Candidate)candidates.get(0)).residue.toString());
   }

   @Test
   public void givesNothingWhenNoPathReachesThePrecursor() throws Exception {
      assertTrue(sequence(NovorLoader.load(new File("")), 0.15D, 1).isEmpty());
   }

   @Test
   public void ranksWithTheScoringTable() throws Exception {
      NovorConfig config = NovorLoader.load(new File(""));
      // The table is replaced before the search, so the score reflects only these two entries.
      config.scoringTable = new double[]{1.0D, 0.25D};
      Candidate best = (Candidate)sequence(config, 0.0D, 1).get(0);
      assertEquals(PEPTIDE, best.residue.toString());
      // b and y ions of the five prefixes LVN to LVNELTE, more than 300 from both ends
      assertEquals(6.25D, best.score, 1.0E-9D);
   }

   @Test(expected = FormatException.class)
   public void refusesAnIncorrectTolerance() throws Exception {
      // "abc" has neither a number nor a unit, so parsing must fail.
      MassTolerance.parse("abc");
   }
}
