/*
 * Handles the single-argument plugin command. 'about' prints details from the plugin description,
 * 'reload' re-reads both YAML files for senders with the reload permission, and anything else
 * prints the usage text from messages.yml. Tab completion offers the same subcommands and lists
 * 'reload' only to senders who hold that permission.
 */
package dev.belnodex.simpleBroadcaster.commands;

import dev.belnodex.simpleBroadcaster.Main;
import dev.belnodex.simpleBroadcaster.utils.ConfigManager;
import dev.belnodex.simpleBroadcaster.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;

public class SimpleBroadcaster_cmd implements CommandExecutor, TabCompleter {

    /**
     * Field initialisers run at construction, so this class must be created after Main.onEnable
     * has set the instance and the ConfigManager.
     */
    private Main main = Main.getInstance();
    private String prefix = main.PREFIX;
    private ConfigManager configManager = main.getConfigManager();
    /**
     * Re-read from ConfigManager on every command, because a reload gives it new objects.
     */
    private FileConfiguration cfg = configManager.getConfig();
    private FileConfiguration msgs = configManager.getMessages();


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Re-read on every call because a reload assigns a new string to Main.PREFIX and new
        // objects to ConfigManager, and the copies taken at construction would stay the old ones.
        prefix = main.PREFIX;
        cfg = configManager.getConfig();
        msgs = configManager.getMessages();

        // Exactly one argument is accepted. Returning false also makes the server print the
        // command usage declared by the plugin.
        if (args.length != 1) {
            sender.sendMessage(prefix + MessageUtils.setColercodes(msgs.getString("simplebroadcaster.usage")));
            return false;
        }

        switch (args[0]) {
            case "about" -> {
                // Bare prefix lines frame the details block above and below.
                sender.sendMessage(prefix);
                sender.sendMessage(prefix + MessageUtils.setColercodes("&7Name: &e" + main.getDescription().getName()));
                sender.sendMessage(prefix + MessageUtils.setColercodes("&7Authors: &e" + main.getDescription().getAuthors()));
                sender.sendMessage(prefix + MessageUtils.setColercodes("&7Version: &e" + main.getDescription().getVersion()));
                sender.sendMessage(prefix + MessageUtils.setColercodes("&7MC-Version: &e" + main.getDescription().getAPIVersion()));
                sender.sendMessage(prefix);
                return true;

            }

            case "reload" -> {
                if (!sender.hasPermission("simplebroadcaster.admin.reload")) {
                    // Unlike the other texts, this key is read from config.yml rather than
                    // messages.yml.
                    sender.sendMessage(prefix + MessageUtils.setColercodes(cfg.getString("messages.noPerms")));
                    return false;
                }

                sender.sendMessage(prefix + MessageUtils.setColercodes(msgs.getString("reload.reloading")));

                // Reports success or an error to the sender and, on success, replaces Main.PREFIX.
                // The silent call after it loads both files again without any messages.
                configManager.reloadConfigs(sender);

                configManager.reloadConfigsSilence();
                return true;
            }

            default ->
                sender.sendMessage(prefix + MessageUtils.setColercodes(msgs.getString("simplebroadcaster.usage")));
        }
    // Reached only through the default branch, since the other cases return.
    return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {

        List<String> completions = new ArrayList<>();
        List<String> types = new ArrayList<>();

        types.add("about");

        // This check matches the one in onCommand, so only senders allowed to reload see that
        // option.
        if (sender.hasPermission("simplebroadcaster.admin.reload"))
            types.add("reload");

        if (args.length == 0) {
            String partial = args[0];
            for (String str : types) {
                if (str.startsWith(partial)) {
                    completions.add(str);
                }
            }
        } else if (args.length == 1) {
            // Matching is by prefix. Typing "re" yields [reload] for a permitted sender, and an
            // empty string yields every allowed subcommand.
            String partial = args[0];
            for (String str : types) {
                if (str.startsWith(partial)) {
                    completions.add(str);
                }
            }
        }
        return completions;
    }
}
