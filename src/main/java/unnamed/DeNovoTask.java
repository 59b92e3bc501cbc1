/*
 * Runs de novo sequencing over one input file by splitting the work among a reader, a scheduler
 * and a collector. A reader thread fills a bounded spectrum queue, the calling thread turns each
 * spectrum into a SpectrumTask on a fixed pool, and a collector thread shares the map of pending
 * futures, with wait and notify on that map limiting how many are outstanding. A progress thread
 * reads the shared statistics, which each task updates through onTaskCompleted.
 */
package unnamed;

import com.fenradex.novor.api.stat.RunStatistics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class DeNovoTask {
   private NovorConfig config;
   private RunParams params;
   private InputStream inputStream;
   String inputPath;
   boolean started;
   private SpectrumQueue spectrumQueue;
   private int maxPending;
   private HashMap futures;
   private int futureCount;
   RunStatistics statistics;

   public DeNovoTask(String inputPath, NovorConfig engine, RunParams params, RunStatistics stat) {
      this.inputPath = inputPath;
      this.config = engine;
      this.params = params;
      // Queue capacity and the pending-future limit both scale with the thread count: 4 threads
      // give 400.
      this.spectrumQueue = new SpectrumQueue(params.threadCount * 100);
      // Non-blocking, so take may return null and scheduleTasks keeps polling until it gets a
      // spectrum.
      this.spectrumQueue.setBlocking(false);
      this.futureCount = 0;
      this.futures = new HashMap();
      this.statistics = stat;
      this.maxPending = params.threadCount * 100;
      this.started = false;
      // A stream from params takes priority over opening inputPath in execute.
      this.inputStream = params.inputStream;
   }

   public final void execute() throws IOException, InterruptedException {
      Log.info(String.format("De Novo on '%s'.", this.inputPath));
      // The format is chosen from the path even when a stream is given.
      SpectrumReader reader = ReaderFactory.create(this.inputPath);
      if (reader == null) {
         throw new FormatException("Unrecognized input file format");
      } else {
         if (this.inputStream != null) {
            reader.open(this.inputStream, this.config);
         } else {
            reader.open(new File(this.inputPath), this.config);
         }

         Thread readerThread = new ReaderThread(reader, this.spectrumQueue, this);
         readerThread.setPriority(Thread.MAX_PRIORITY);
         Thread collectorThread = new FutureCollector(this.params, this.futures, this);
         collectorThread.setPriority(Thread.MAX_PRIORITY);
         Thread progressThread = new ProgressThread(this.statistics, this);
         this.statistics.setCompletedTask(0);
         // The total is whatever the reader reports, for example -1 for the MS2 reader opened from
         // a stream.
         this.statistics.addTotalSpecs(reader.getTotalSpectra());
         this.statistics.setCurrentTasksNum(reader.getTotalSpectra());
         this.statistics.setStartTime(System.nanoTime());
         readerThread.start();
         collectorThread.start();
         progressThread.start();
         // Runs on this thread until it is interrupted, so started is set only after scheduling
         // ends.
         this.scheduleTasks();
         this.started = true;
         synchronized(this) {
            this.notifyAll();
         }

         readerThread.join();
         collectorThread.join();
         progressThread.join();
         Log.info(String.format("De Novo on '%s' finished.", this.inputPath));
      }
   }

   private void scheduleTasks() {
      Log.debug("De Novo scheduler starting");
      ExecutorService threadPool = Executors.newFixedThreadPool(this.params.threadCount);
      synchronized(this) {
         this.notifyAll();
      }

      try {
         while(true) {
            Spectrum spec;
            while((spec = (Spectrum)this.spectrumQueue.take()) == null) {
               // wait for the next spectrum
            }

            SpectrumJob job = new SpectrumJob(spec, this.params.precursorTolerance, this.params.fragmentTolerance);
            SpectrumTask task = new SpectrumTask(this.config, job, this);
            Future future = threadPool.submit(task);
            synchronized(this.futures) {
               // Keys come from a running counter, so each future gets a distinct key in
               // submission order.
               this.futures.put(this.futureCount, future);
               // Wakes one thread waiting on the map, which may be the collector.
               this.futures.notify();
               // With more than maxPending futures stored, this thread waits on the map until
               // another thread notifies it.
               if (this.futures.size() > this.maxPending) {
                  this.futures.wait();
               }
            }

            ++this.futureCount;
         }
      } catch (InterruptedException e) {
         try {
            threadPool.shutdown();
            threadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
         } catch (InterruptedException ignored) {
            // already shutting down
         }

         Log.debug("De Novo scheduler terminated");
      }
   }

   /**
    * Called from the finally block of each SpectrumTask, so skipped and failed spectra are counted
    * too; notifyAll wakes any thread waiting on this object.
    */
   public final synchronized void onTaskCompleted() {
      this.statistics.addCompletedTask(1);
      this.notifyAll();
   }
}
