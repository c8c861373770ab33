// Stand-in for the Bukkit API: only the members SimpleBroadcaster calls.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    Logger getLogger();
}
