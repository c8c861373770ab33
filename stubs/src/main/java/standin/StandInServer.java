/*
 * Stand-in server: the part a Minecraft server plays for its plug-ins and no more. Run it from a folder
 * that holds plugins/, with the names of the players to put online; type commands on its console.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {

    private final Logger logger = Logger.getLogger("Server");
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PrintStream out;
    /** The console holds every permission. */
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /**
     * Players are fixed at construction here, while on a Bukkit server they join and leave, so
     * getOnlinePlayers changes over time.
     */
    public StandInServer(PrintStream out, String... playerNames) {
        this.out = out;
        for (String name : playerNames) {
            players.put(name, new Player(name, out));
        }
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
        StandInServer server = new StandInServer(System.out, args);
        File folder = new File("plugins");
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}), folder);
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.nanoTime() + 50_000_000;
            try {
                for (String line; (line = lines.poll()) != null; ) {
                    if (line.equals("stop")) {
                        server.stop();
                        return;
                    }
                    server.console(line);
                }
                server.scheduler.tick();
            } catch (RuntimeException e) {
                server.logger.log(Level.SEVERE, "An error occurred on the main thread", e);
            }
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
        }
    }

    /** Loads a plug-in as a server does: plugin.yml, then its main class, its data folder, onEnable. */
    public void load(ClassLoader loader, File pluginsFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        try {
            plugin.onEnable();
            plugins.add(plugin);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Could not enable " + description.getName(), e);
            plugin.onDisable();
        }
    }

    /** Runs a line as the console, or as a player for "Alice: ..."; a line ending in a Tab prints its completions. */
    public void console(String line) {
        CommandSender sender = console;
        int colon = line.indexOf(": ");
        if (colon > 0 && players.containsKey(line.substring(0, colon))) {
            sender = players.get(line.substring(0, colon));
            line = line.substring(colon + 2);
        }
        boolean complete = line.endsWith("\t");
        String[] words = line.replace("\t", "").split(" ", complete ? -1 : 0);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // The first enabled plug-in whose plugin.yml declares the word gets the line; aliases and
        // names such as plugin:command do not match, as they can on Bukkit.
        PluginCommand command = plugins.stream().map(plugin -> plugin.getCommand(words[0]))
                .filter(Objects::nonNull).findFirst().orElse(null);
        if (command == null) {
            out.println("Unknown command: " + words[0]);
        } else if (!complete) {
            command.execute(sender, words[0], args);
        } else if (args.length > 0) {
            out.println(String.join(" ", command.tabComplete(sender, words[0], args)));
        }
    }

    /** Disables the plug-ins. */
    public void stop() {
        // Bukkit cancels a disabled plug-in's scheduler tasks, but this leaves them in the
        // scheduler, so each plug-in must cancel its own timers in onDisable.
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }
}
