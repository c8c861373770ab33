// Stand-in for the Bukkit API: runs tasks on the server's ticks, 20 a second, on its main thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();

    /** First run after delay ticks, then every period ticks, until cancelled. */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask timer = new BukkitTask(task, delay, period);
        tasks.add(timer);
        return timer;
    }

    /** Called by the server on each tick. */
    public void tick() {
        for (BukkitTask task : new ArrayList<>(tasks)) {
            task.tick();
        }
    }
}
