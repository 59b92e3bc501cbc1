/*
 * Runs as its own thread, draining a map from spectrum id to Future that it shares with the
 * scheduler. It takes ids 0, 1, 2 and so on strictly in turn, waiting under the map's lock until
 * each one appears. It leaves the lock before blocking on the result, so producers aren't held up.
 * It stops once the task's started flag is set and the next id is absent, or on interrupt, and
 * always closes the output file.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

// Takes the futures in submission order and writes one CSV row per sequenced spectrum.
public final class FutureCollector extends Thread {
   private final PrintWriter writer;
   private final HashMap futures;
   private final DeNovoTask task;

   public FutureCollector(RunParams params, HashMap futures, DeNovoTask task) throws IOException {
      this.writer = new PrintWriter(new FileWriter(params.outputFile));
      this.futures = futures;
      this.task = task;
   }

   @Override
   public final void run() {
      try {
         // Header lines are format strings given the current date, so a literal '%' in them must
         // be escaped.
         this.writeHeader(Banner.headerLines);
         this.writeHeader(Banner.resultHeaderLines);
         this.writer.println("# id, scan, rt, mz, charge, peptideMass, error, score, peptide");

         for(int id = 0; true; ++id) {
            Future future;
            synchronized(this.futures) {
               // The int id is boxed to Integer, so the map's keys must be Integers.
               while((future = (Future)this.futures.remove(id)) == null) {
                  if (this.task.started) {
                     return;
                  }

                  // The wait is bounded, so the started flag is rechecked even without a notify.
                  this.futures.wait(100L);
               }

               // releases the scheduler's back-pressure wait
               this.futures.notifyAll();
            }

            this.write(id, future);
         }
      } catch (InterruptedException e) {
         // stop collecting
      } finally {
         this.writer.close();
      }
   }

   private void writeHeader(String[] lines) {
      for(int i = 0; i < lines.length; ++i) {
         this.writer.println(String.format(lines[i], new Date()));
      }
   }

   private void write(int id, Future future) throws InterruptedException {
      TaskResult taskResult;
      try {
         taskResult = (TaskResult)future.get();
      } catch (ExecutionException e) {
         // A failed spectrum is logged and gets no row; the later ids still follow.
         Log.warn("Spectrum %d failed: %s", id, e.getCause());
         return;
      }

      Spectrum spectrum = taskResult.spectrum;
      // Only the first candidate is written. A spectrum with no metadata or no candidates gets no
      // row.
      if (spectrum.meta != null && taskResult.result.candidates != null && !taskResult.result.candidates.isEmpty()) {
         Candidate best = (Candidate)taskResult.result.candidates.get(0);
         double mass = best.residue.totalMass();
         // The error column is the precursor's peptide mass minus the candidate's mass.
         this.writer.println(String.format("%d, %d, %.2f, %.4f, %d, %.4f, %.4f, %.2f, %s", id, spectrum.meta.scanNumber, spectrum.meta.retentionTime, spectrum.precursorMz, spectrum.charge, mass, spectrum.peptideMass() - mass, best.score, best.residue));
      }
   }
}
