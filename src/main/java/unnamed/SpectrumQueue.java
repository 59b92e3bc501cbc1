/*
 * Producers call put, which waits while the queue holds capacity items; consumers call take, which
 * waits while it is empty. Every method synchronizes on the queue, and notifyAll wakes both sides
 * after each change. Once close is called, takers still drain the remaining items and only then
 * throw.
 */
package unnamed;

import java.util.LinkedList;

// A bounded FIFO between the reader and the scheduler.
public final class SpectrumQueue {
   private final LinkedList items = new LinkedList();
   private final int capacity;
   private boolean blocking = true;
   private boolean closed = false;

   public SpectrumQueue(int capacity) {
      this.capacity = capacity;
   }

   public final synchronized void setBlocking(boolean blocking) {
      this.blocking = blocking;
   }

   public final synchronized void put(Object item) throws InterruptedException {
      // A while loop rather than an if, so a woken putter checks again for space; a capacity of
      // zero or less makes put wait forever.
      while(this.items.size() >= this.capacity) {
         this.wait();
      }

      this.items.add(item);
      this.notifyAll();
   }

   // Returns null on an empty queue when not blocking; once closed and empty, throws.
   public final synchronized Object take() throws InterruptedException {
      while(this.items.isEmpty()) {
         // Closed is only checked once the queue is empty, so items queued before close are still
         // handed out.
         if (this.closed) {
            throw new InterruptedException("Spectrum queue closed");
         }

         if (!this.blocking) {
            return null;
         }

         this.wait();
      }

      // Calling this before removeFirst is harmless because the lock is still held; it wakes
      // putters waiting for space.
      this.notifyAll();
      return this.items.removeFirst();
   }

   public final synchronized void close() {
      this.closed = true;
      this.notifyAll();
   }
}
