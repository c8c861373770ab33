/*
 * Plugin entry point: on enable it stores the static instance, creates and loads the config files,
 * takes the prefix from config.yml, registers the command, and schedules the broadcaster to
 * repeat. On disable it cancels that task. Other classes reach the plugin and its ConfigManager
 * through the static instance, so it must be set before they are constructed.
 */
package dev.belnodex.simpleBroadcaster;

import dev.belnodex.simpleBroadcaster.extra.Broadcaster;
import dev.belnodex.simpleBroadcaster.utils.ConfigManager;
import dev.belnodex.simpleBroadcaster.utils.MessageUtils;
import dev.belnodex.simpleBroadcaster.utils.RegisterManager;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class Main extends JavaPlugin {

    private static Main instance;
    private ConfigManager configManager;
    public String PREFIX = MessageUtils.setColercodes("&8[&6SimpleWarps&8] &7");
    private BukkitTask broadcastTask;

    @Override
    public void onEnable() {

        getLogger().info("Plugin is enabling...");

        instance = this;
        // Initialize the ConfigManager
        configManager = new ConfigManager();
        // Initialize the plugin configs
        configManager.setupConfigs();

        // Update the prefix
        PREFIX = MessageUtils.setColercodes(configManager.getConfig().getString("prefix"));

        // Register the Commands and Listeners
        RegisterManager registerManager = new RegisterManager();
        registerManager.registerCommands(this);
        registerManager.registerListeners(this);

        // Start the broadcaster (interval is given in minutes)
        Broadcaster broadcaster = new Broadcaster();
        // Times are in ticks, at 20 per second. The first run comes after 100 ticks (5 s), then it
        // repeats every interval × 60 × 20 ticks, so an interval of 5 gives 6000 ticks. The
        // interval is read only here, so a reload does not change it.
        broadcastTask = getServer().getScheduler().runTaskTimer(this, broadcaster, 100L, (configManager.getConfig().getInt("broadcaster.interval")*60L)*20L);

        getLogger().info("Plugin has been enabled!");
    }

    @Override
    public void onDisable() {
        if (broadcastTask != null) {
            broadcastTask.cancel();
        }

        getLogger().info("Plugin has been disabled!");
    }

    public static Main getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }
}
