/*
 * Runs as its own thread, copying every spectrum from the reader into the queue that the scheduler
 * consumes.
 */
package unnamed;

public final class ReaderThread extends Thread {
   private final SpectrumReader reader;
   private final SpectrumQueue queue;
   private final DeNovoTask task;

   public ReaderThread(SpectrumReader reader, SpectrumQueue queue, DeNovoTask task) {
      this.reader = reader;
      this.queue = queue;
      this.task = task;
   }

   @Override
   public final void run() {
      try {
         while(this.reader.hasNext()) {
            // An interrupt during put stops reading, and the finally block still closes both ends.
            this.queue.put(this.reader.next());
         }

         // A reader error is only logged; spectra already queued are still processed.
         if (this.reader.getErrorMessage() != null) {
            Log.warn("Reading '%s' failed: %s", this.task.inputPath, this.reader.getErrorMessage());
         }
      } catch (InterruptedException e) {
         // stop reading
      } finally {
         // Closing the queue ends the scheduler, also when reading failed.
         this.reader.close();
         this.queue.close();
      }
   }
}
