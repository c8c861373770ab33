/*
 * Attaches the handlers for the plugin's 'simplebroadcaster' command during enable.
 */
package dev.belnodex.simpleBroadcaster.utils;

import dev.belnodex.simpleBroadcaster.Main;
import dev.belnodex.simpleBroadcaster.commands.SimpleBroadcaster_cmd;

public class RegisterManager {

    // Register Commands (default)
    public void registerCommands(Main plugin) {
        // getCommand returns null when the command is not declared by the plugin. The resulting
        // exception is caught and logged, so enabling continues.
        try {
            plugin.getCommand("simplebroadcaster").setExecutor(new SimpleBroadcaster_cmd());
            plugin.getCommand("simplebroadcaster").setTabCompleter(new SimpleBroadcaster_cmd());
        } catch (Exception e) {
            plugin.getLogger().warning("An error occurred while trying to register commands!");
        }
    }

    // Register Listener (default)
    public void registerListeners(Main plugin) {

    }
}
