/*
 * Logs progress about once a second until the task's started flag is set, then logs the count and
 * elapsed time. It waits on the task's monitor, so a notifyAll on the task wakes it at once. A
 * total of -1 prints no 'of' part.
 */
package unnamed;

import com.fenradex.novor.api.stat.RunStatistics;

public final class ProgressThread extends Thread {
   private final RunStatistics statistics;
   private final DeNovoTask task;

   public ProgressThread(RunStatistics statistics, DeNovoTask task) {
      this.statistics = statistics;
      this.task = task;
   }

   @Override
   public final void run() {
      long lastLog = System.nanoTime();
      synchronized(this.task) {
         while(!this.task.started) {
            try {
               this.task.wait(1000L);
            } catch (InterruptedException e) {
               // An interrupt still prints the final summary.
               break;
            }

            if (System.nanoTime() - lastLog >= 1000000000L) {
               lastLog = System.nanoTime();
               int total = this.statistics.getCurrentTasksNum();
               Log.info("Processed %d%s spectra.", this.statistics.getCompletedTask(), total == -1 ? "" : " of " + total);
            }
         }
      }

      // startTime must come from System.nanoTime for the seconds to be right.
      double seconds = (System.nanoTime() - this.statistics.getStartTime()) / 1.0E9D;
      Log.info("Processed %d spectra in %.1f s.", this.statistics.getCompletedTask(), seconds);
   }
}
