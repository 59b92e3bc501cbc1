/*
 * Processes one spectrum on a pool thread: thins dense peak lists, preprocesses the peaks and
 * finds sequence tags, then runs the de novo search and, when a scoring table is configured, ranks
 * the candidates with it. Spectra with no meta, no peaks left, zero charge or zero precursor m/z
 * produce a result with no candidates. The result is paired with the spectrum as received, and the
 * runner is told the task finished whether it succeeded, was skipped or threw.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

public final class SpectrumTask implements Callable {
   private NovorConfig config;
   private SpectrumJob job;
   private DeNovoTask runner;

   public SpectrumTask(NovorConfig engine, SpectrumJob job, DeNovoTask runner) {
      this.config = engine;
      this.job = job;
      this.runner = runner;
   }

   private TaskResult process() {
      try {
         ScanResult result;
         // A spectrum without meta gets no processing and an empty result.
         if (this.job.spectrum.meta == null) {
            Log.debug("Skip invalid format spectrum");
            result = new ScanResult(null);
         } else {
            Spectrum spectrum = this.job.spectrum;
            MassTolerance precursorTolerance = this.job.precursorTolerance;
            MassTolerance fragmentTolerance = this.job.fragmentTolerance;
            NovorConfig config = this.config;
            Spectrum spec = spectrum;
            PreparedSpectrum prepared;
            if (spec.isEmpty()) {
               prepared = new PreparedSpectrum(spec, null);
            } else {
               SpacingAnalyzer spacing = new SpacingAnalyzer();
               PeakArray peaks = spec.peaks;
               // decide whether all peaks are kept or only a selection of them
               boolean keepAllPeaks = true;
               // Fewer than 50 peaks are always kept, so the spacing arrays below have at least 49
               // entries.
               if (peaks.size() >= 50) {
                  if (peaks.size() > 20000) {
                     keepAllPeaks = false;
                  } else {
                     double[] spacings;
                     // Up to 1000 peaks use every gap between neighbours; larger lists sample 500
                     // random gaps, so the choice for them can vary between runs.
                     if (peaks.size() <= 1000) {
                        spacings = new double[peaks.size() - 1];

                        for(int i = 0; i < spacings.length; ++i) {
                           spacings[i] = peaks.mzAt(i + 1) - peaks.mzAt(i);
                        }
                     } else {
                        spacings = new double[500];
                        Random random = new Random();

                        for(int i = 0; i < 500; ++i) {
                           // nextInt bounds m to size-2, so m+1 stays a valid index.
                           int m = random.nextInt(peaks.size() - 1);
                           spacings[i] = peaks.mzAt(m + 1) - peaks.mzAt(m);
                        }
                     }

                     // The decision uses spacingAt values: a middle value above 0.3 keeps all
                     // peaks, below 0.05 selects, and otherwise the values at one third and two
                     // thirds are compared.
                     double middleSpacing = spacing.spacingAt(spacings, spacings.length / 2);
                     if (!(middleSpacing > 0.3D)) {
                        if (middleSpacing < 0.05D) {
                           keepAllPeaks = false;
                        } else {
                           double lowSpacing = spacing.spacingAt(spacings, spacings.length / 3);
                           double highSpacing = spacing.spacingAt(spacings, spacings.length * 2 / 3);
                           assert lowSpacing >= highSpacing;

                           // For example, with 800 peaks the values 0.15 and 0.12 differ by 0.03,
                           // so all peaks are kept; the same values with 1500 peaks fall under 0.1
                           // and the peaks are selected.
                           if (lowSpacing - highSpacing < 0.02D) {
                              keepAllPeaks = false;
                           } else if (peaks.size() > 10000) {
                              keepAllPeaks = false;
                           } else if (peaks.size() >= 1000 && lowSpacing - highSpacing < 0.1D) {
                              keepAllPeaks = false;
                           }
                        }
                     }
                  }
               }

               Spectrum selected;
               if (keepAllPeaks) {
                  selected = spec;
               } else {
                  // The thinned spectrum keeps the precursor m/z, charge and meta of the original.
                  PeakList selectedPeaks = PeakList.of(spacing.selectPeaks(peaks));
                  selected = new Spectrum(spec.precursorMz, spec.charge, selectedPeaks);
                  selected.setMeta(spec.meta);
               }

               spec = selected;
               if (spec.isEmpty()) {
                  prepared = new PreparedSpectrum(spec, null);
               } else {
                  // Preprocessing can remove every peak, hence the second emptiness check.
                  spec = PeakProcessor.preprocess(spec, precursorTolerance);
                  if (spec.isEmpty()) {
                     prepared = new PreparedSpectrum(spec, null);
                  } else {
                     SequenceTag[] tags = PeakProcessor.findSequenceTags(spec);
                     prepared = new PreparedSpectrum(spec, tags);
                  }
               }
            }

            // These checks use the processed spectrum, and each skip still returns a TaskResult
            // with no candidates.
            if (prepared.spectrum.isEmpty()) {
               Log.debug("Skip denovo for empty spectrum with scan id " + prepared.spectrum.meta.scanNumber);
               result = new ScanResult(null);
            } else if (prepared.spectrum.charge == 0) {
               Log.debug("Skip denovo for invalid charge with scan id " + prepared.spectrum.meta.scanNumber);
               result = new ScanResult(null);
            } else if (prepared.spectrum.precursorMz == 0.0D) {
               Log.debug("Skip denovo for invalid precursor mz with scan id " + prepared.spectrum.meta.scanNumber);
               result = new ScanResult(null);
            } else {
               SearchContext context = new SearchContext(prepared, config.residueTable, precursorTolerance);
               DeNovoSearch denovoSearch = new DeNovoSearch(config.aminoSupportTree, context, config.fragSiteTree, config.enzyme, fragmentTolerance);
               DeNovoResult denovoResult = denovoSearch.search();
               List candidates;
               if (config.scoringTable == null) {
                  candidates = new ArrayList();

                  // Without a scoring table, candidates keep the search's residues and scores in
                  // the order given, paired by index.
                  for(int i = 0; i < denovoResult.residues.size(); ++i) {
                     candidates.add(new Candidate((Residue)denovoResult.residues.get(i), (Double)denovoResult.scores.get(i)));
                  }

                  if (!NovorConfig.assertionsOff) {
                     // Validation is against the spectrum as received, not the processed one.
                     NovorConfig.validate(candidates, spectrum);
                  }

                  result = new ScanResult(candidates);
               } else {
                  ScoringSearch scoringSearch = new ScoringSearch(config.maxAnchorPeaks, config.maxShortTagMass, config.scoringTable, fragmentTolerance, context);
                  candidates = scoringSearch.rank(denovoResult.residues);
                  if (!NovorConfig.assertionsOff) {
                     NovorConfig.validate(candidates, spectrum);
                  }

                  result = new ScanResult(candidates);
               }
            }
         }

         // The original job spectrum is returned, not the thinned or preprocessed one.
         return new TaskResult(this.job.spectrum, result);
      } finally {
         // Runs even on exceptions, so completion counts stay in step with submitted tasks.
         this.runner.onTaskCompleted();
      }
   }

   @Override
   public final Object call() {
      return this.process();
   }
}
