/*
 * Counters for a run's progress, shared between threads. Every getter and setter is synchronized
 * on the instance, so a reader such as the progress logger sees whole values while workers add to
 * them.
 */
package com.fenradex.novor.api.stat;

public final class RunStatistics {
   private int completedTask;
   private int totalSpecs;
   /**
    * The progress logger reads -1 here as an unknown total.
    */
   private int currentTasksNum;
   /**
    * The progress logger compares this with System.nanoTime, so it must come from the same clock.
    */
   private long startTime;

   public final synchronized void setCompletedTask(int completedTask) {
      this.completedTask = completedTask;
   }

   public final synchronized void addCompletedTask(int count) {
      this.completedTask += count;
   }

   public final synchronized void addTotalSpecs(int count) {
      this.totalSpecs += count;
   }

   public final synchronized void setCurrentTasksNum(int currentTasksNum) {
      this.currentTasksNum = currentTasksNum;
   }

   public final synchronized void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   public final synchronized int getCompletedTask() {
      return this.completedTask;
   }

   public final synchronized int getCurrentTasksNum() {
      return this.currentTasksNum;
   }

   public final synchronized long getStartTime() {
      return this.startTime;
   }
}
