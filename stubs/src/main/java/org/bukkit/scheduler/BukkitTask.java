// Stand-in for the Bukkit API: a task that the scheduler runs on the server's ticks.
package org.bukkit.scheduler;

public class BukkitTask {

    private final Runnable task;
    private final long period;
    private long wait;
    private boolean cancelled;

    BukkitTask(Runnable task, long delay, long period) {
        this.task = task;
        this.wait = delay;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    /** One tick: runs the task when its wait is over. */
    void tick() {
        if (!cancelled && --wait <= 0) {
            wait = period;
            task.run();
        }
    }
}
