/*
 * Scheduled task that picks one random entry under broadcaster.messages and sends each of its
 * lines to every online player, optionally playing a configured sound to each of them. It fetches
 * the config again on each run, so changes applied by a reload take effect at the next run without
 * restarting the task.
 */
package dev.belnodex.simpleBroadcaster.extra;

import dev.belnodex.simpleBroadcaster.Main;
import dev.belnodex.simpleBroadcaster.utils.ConfigManager;
import dev.belnodex.simpleBroadcaster.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Broadcaster implements Runnable {

    private Main main = Main.getInstance();
    private String prefix = main.PREFIX;
    private ConfigManager configManager = main.getConfigManager();
    /**
     * Re-read on every run, because a reload gives ConfigManager a new object.
     */
    private FileConfiguration cfg = configManager.getConfig();

    @Override
    public void run() {
        cfg = configManager.getConfig();
        // getKeys(false) lists only direct children, so each key is one broadcast whose value is a
        // list of lines.
        ConfigurationSection messagesSection = cfg.getConfigurationSection("broadcaster.messages");

        // Check if the broadcasts section exists and has entries
        if (messagesSection == null || messagesSection.getKeys(false).isEmpty()) {
            Bukkit.getLogger().warning("No messages found in config.yml under 'broadcaster.messages'!");
            return;
        }

        // Nothing is chosen or sent while nobody is online.
        if (Bukkit.getOnlinePlayers().isEmpty()) {
            return;
        }

        // Get all broadcast keys
        List<String> keys = new ArrayList<>(messagesSection.getKeys(false));

        // Select a random key
        String randomKey = keys.get((int) (Math.random() * keys.size()));
        // The index above is floor(random × size) with random in [0,1), so 3 keys give 0, 1 or 2
        // with equal chance. A key whose value is not a list yields an empty list, so nothing is
        // sent.
        List<String> message = messagesSection.getStringList(randomKey);

        // Send a message(s) to the players from the random key
        for (Player players : Bukkit.getOnlinePlayers()) {
            for (String msg : message) {
                if (msg == null)
                    msg = " ";
                players.sendMessage(MessageUtils.setColercodes(msg));
            }
            // Additional: play selected sound
            if (cfg.getBoolean("broadcaster.sound.enabled")) {
                // The sound name is passed as a string, so any sound key the client knows can be
                // used. The warning is logged once per online player on each run.
                if (cfg.getString("broadcaster.sound.name") != null ) {
                    players.playSound(players.getLocation(), cfg.getString("broadcaster.sound.name"), (float) cfg.getDouble("broadcaster.sound.volume"),(float) cfg.getDouble("broadcaster.sound.pitch"));
                } else {
                    Bukkit.getLogger().warning("No valid sound found in config.yml under 'broadcaster.sound.name'!");
                }
            }
        }
    }

}
