// Stand-in for the Bukkit API: only the members SimpleBroadcaster calls.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {

    private static Server server;

    /** Set by the server that hosts the plug-ins. */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
