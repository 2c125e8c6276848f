/*
 * Schedules a Runnable after a delay; cancels it by the returned integer id.
 */
package com.zenlanor.cma.keyguard;

public interface DelayedTaskScheduler {
    public int scheduleTask(int delay, Runnable task);
    public int cancelTask(int id);
}
