/*
 * Owns config.yml and messages.yml in the plugin data folder and the FileConfiguration objects
 * loaded from them. Missing files are copied from the resources bundled in the plugin jar, then
 * both are loaded and the colour-translated prefix is pushed into Main.PREFIX. Each reload
 * replaces the held objects instead of changing them, so callers must fetch them again through the
 * getters afterwards. setupConfigs runs on enable, reloadConfigs reports to a sender and to the
 * log, and reloadConfigsSilence does the same loading without messages.
 */
package dev.belnodex.simpleBroadcaster.utils;

import dev.belnodex.simpleBroadcaster.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    /**
     * Field initialisers call Main.getInstance(), so the manager can only be built after the
     * instance is set. The files are loaded here once and loaded again by setupConfigs.
     */
    private final File configFile = new File(Main.getInstance().getDataFolder(), "config.yml");
    private FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);

    private final File messagesFile = new File(Main.getInstance().getDataFolder(), "messages.yml");
    private FileConfiguration messages = YamlConfiguration.loadConfiguration(messagesFile);

    // Setup
    public void setupConfigs() {
        initializeConfigs();
        reloadConfigsSilence();
    }

    // Save a specific file
    public synchronized void saveFile(File file, FileConfiguration config) {
        try {
            // An IO failure is rethrown unchecked, so a failed save propagates to the caller.
            config.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Reload a specific file
    public synchronized FileConfiguration reloadFile(File file) {
        // Returns a new object, which the caller has to store, as reloadConfig and reloadMessages
        // do.
        return YamlConfiguration.loadConfiguration(file);
    }

    // Save specific files
    public void saveConfig() {
        saveFile(configFile, config);
    }

    public void saveMessages() {
        saveFile(messagesFile, messages);
    }

    // Save all files
    public void saveAll() {
        saveConfig();
        saveMessages();
    }

    // Reload specific files
    public void reloadConfig() {
        config = reloadFile(configFile);
    }

    public void reloadMessages() {
        messages = reloadFile(messagesFile);
    }

    // Reload all files
    public void reloadAll() {
        reloadConfig();
        reloadMessages();
    }

    // Reload the configs
    public void reloadConfigs(CommandSender sender) {


        // Set when either load fails. The prefix is replaced only when both loads succeed.
        boolean FAILED = false;

        // config.yml
        if (!configFile.exists()) {
            Main.getInstance().getLogger().info("Creating 'config.yml'...");
            // With replace set to false, saveResource never overwrites an existing file.
            Main.getInstance().saveResource("config.yml", false);
        } else {
            Main.getInstance().getLogger().info("Found 'config.yml'!");
        }

        // messages.yml
        if (!messagesFile.exists()) {
            Main.getInstance().getLogger().info("Creating 'messages.yml'...");
            Main.getInstance().saveResource("messages.yml", false);
        } else {
            Main.getInstance().getLogger().info("Found 'messages.yml'!");
        }

        // Must run first!
        try {
            // Loaded before messages and before the prefix update, which reads 'prefix' from this
            // object.
            config = YamlConfiguration.loadConfiguration(configFile);
            Main.getInstance().getLogger().info("Reloaded 'config.yml'!");
        } catch (Exception e) {
            FAILED = true;
            Main.getInstance().getLogger().warning("An error occurred while reloading 'config.yml'!");
        }

        // Rest
        try {
            messages = YamlConfiguration.loadConfiguration(messagesFile);
            Main.getInstance().getLogger().info("Reloaded 'messages.yml'!");
        } catch (Exception e) {
            FAILED = true;
            Main.getInstance().getLogger().warning("An error occurred while reloading 'messages.yml'!");
        }

        // Success/Fail
        if (!FAILED) {
            // Update the prefix
            Main.getInstance().PREFIX = MessageUtils.setColercodes(config.getString("prefix"));
            // A null sender means no one is told, but the log lines above are still written.
            if (sender != null) {
                sender.sendMessage(Main.getInstance().PREFIX + MessageUtils.setColercodes(messages.getString("reload.success")));
            }
        } else if (sender != null) {
            // On failure, PREFIX keeps its previous value.
            sender.sendMessage(Main.getInstance().PREFIX + MessageUtils.setColercodes(messages.getString("reload.error")));
        }
    }

    /**
     * Same steps as reloadConfigs but without log lines or sender messages. It is used by
     * setupConfigs on enable and after the command's reload.
     */
    public void reloadConfigsSilence() {


        boolean FAILED = false;

        // config.yml
        if (!configFile.exists()) {
            Main.getInstance().saveResource("config.yml", false);
        }

        // messages.yml
        if (!messagesFile.exists()) {
            Main.getInstance().saveResource("messages.yml", false);
        }

        // Must run first!
        try {
            config = YamlConfiguration.loadConfiguration(configFile);
        } catch (Exception e) {
            FAILED = true;
        }

        // Rest
        try {
            messages = YamlConfiguration.loadConfiguration(messagesFile);
        } catch (Exception e) {
            FAILED = true;
        }

        // Success/Fail
        if (!FAILED) {
            // Update the prefix
            Main.getInstance().PREFIX = MessageUtils.setColercodes(config.getString("prefix"));
        }
    }

    // Initialize
    private void initializeConfigs() {
        // Create the file if it doesn't exist
        if (!configFile.exists()) {
            Main.getInstance().getLogger().info("Creating 'config.yml'...");
            Main.getInstance().saveResource("config.yml", false);
        } else {
            Main.getInstance().getLogger().info("Found 'config.yml'!");
        }
        // Create the file if it doesn't exist
        if (!messagesFile.exists()) {
            Main.getInstance().getLogger().info("Creating 'messages.yml'...");
            Main.getInstance().saveResource("messages.yml", false);
        } else {
            Main.getInstance().getLogger().info("Found 'messages.yml'!");
        }
    }

    // Config Getters
    public FileConfiguration getConfig() {
        return config;
    }

    /**
     * Returns the object from the latest load. Anyone holding an earlier reference keeps reading
     * the old values.
     */
    public FileConfiguration getMessages() {
        return messages;
    }

}
