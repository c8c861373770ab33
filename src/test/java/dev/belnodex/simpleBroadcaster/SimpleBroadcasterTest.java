/*
 * Runs the plug-in end to end inside StandInServer: each test builds a server whose players and
 * console print into one shared buffer, loads the plug-in from the test class path over a
 * temporary plugins folder, then drives it with console lines and scheduler ticks. run and tick
 * clear that buffer first, so each returns only what one command or one batch of ticks printed.
 * Records logged on the server logger are caught in warnings. A test that restarts calls stop
 * before start, because start replaces the server and loads a fresh plug-in instance over the same
 * data folder.
 */
package dev.belnodex.simpleBroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belnodex.simpleBroadcaster.utils.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Loads the plug-in from the class path into the stand-in server and drives it as its users do. */
class SimpleBroadcasterTest {

    /**
     * The default config's prefix after its & codes became section signs, as the plug-in puts it
     * ahead of each reply.
     */
    private static final String PREFIX = "§8[§6SimpleBroadcaster§8] §7";

    /**
     * A fresh folder for each test, so every test begins with no data folder and the first start
     * writes the defaults.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final List<String> warnings = new ArrayList<>();
    private StandInServer server;

    private void start(String... players) throws Exception {
        // Players and console share this autoflushing stream, so their lines arrive in the order
        // sent; the constructor also points the static Bukkit calls at this server.
        server = new StandInServer(new PrintStream(output, true, StandardCharsets.UTF_8), players);
        // Collects what the plug-in logs through Bukkit.getLogger().
        server.getLogger().setFilter(record -> warnings.add(record.getMessage()));
        server.load(getClass().getClassLoader(), plugins);
    }

    /** Runs a console line and gives what it printed. */
    private String run(String line) {
        output.reset();
        server.console(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * Ticks add up across calls: tick(99) then tick(1) is the 100th tick.
     */
    private String tick(int ticks) {
        output.reset();
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private File file(String name) {
        // The data folder is plugins/ plus the name from plugin.yml, as StandInServer.load builds
        // it.
        return new File(plugins, "SimpleBroadcaster/" + name);
    }

    private void write(String name, String text) throws IOException {
        // Tests may write before the first start, when the data folder does not exist yet.
        file(name).getParentFile().mkdirs();
        Files.writeString(file(name).toPath(), text);
    }

    @Test
    void firstStartWritesTheDefaultsAndALaterStartKeepsTheEditedFiles() throws Exception {
        start();
        assertTrue(file("messages.yml").exists());
        String edited = Files.readString(file("config.yml").toPath()).replace("&6SimpleBroadcaster", "&6Edited");
        write("config.yml", edited);
        // Disables the old plug-in before a second instance loads over the same files.
        server.stop();
        start();
        assertEquals(edited, Files.readString(file("config.yml").toPath()));
        assertTrue(run("simplebroadcaster about").startsWith("§8[§6Edited§8] §7\n"));
    }

    @Test
    void broadcastSendsAnEntryToEveryPlayerAfter100TicksThenEveryInterval() throws Exception {
        write("config.yml", """
                prefix: '>'
                broadcaster:
                  interval: 1
                  messages:
                    news: ['&aHello', null]
                  sound: {enabled: true, name: ding, volume: 0.5, pitch: 2}
                """);
        start("Alice", "Bob");
        assertEquals("", tick(99));
        // The first run comes on tick 100; the null item arrives as a single space, and volume 0.5
        // and pitch 2 print as floats. The '>' prefix does not appear, so broadcasts go out
        // without it.
        assertEquals("""
                [Alice] §aHello
                [Alice] \s
                [Alice] sound ding 0.5 2.0
                [Bob] §aHello
                [Bob] \s
                [Bob] sound ding 0.5 2.0
                """, tick(1));
        // With interval 1 the next run is expected 1200 ticks later: 1199 print nothing, the
        // 1200th broadcasts again.
        assertEquals("", tick(1199));
        assertTrue(tick(1).startsWith("[Alice] §aHello\n"));
    }

    @Test
    void broadcastWarnsOfAnEmptyMessagesSectionAndOfASoundWithoutName() throws Exception {
        write("config.yml", "prefix: '>'\nbroadcaster: {interval: 1, messages: {}}\n");
        start("Alice");
        assertEquals("", tick(100));
        assertEquals(List.of("No messages found in config.yml under 'broadcaster.messages'!"), warnings);
        server.stop();
        warnings.clear();
        write("config.yml", "prefix: '>'\nbroadcaster: {interval: 1, messages: {a: [Hi]}, sound: {enabled: true}}\n");
        start("Alice");
        // A sound without a name still lets the message through and logs just the one warning.
        assertEquals("[Alice] Hi\n", tick(100));
        assertEquals(List.of("No valid sound found in config.yml under 'broadcaster.sound.name'!"), warnings);
    }

    @Test
    void aboutShowsTheDetailsFromPluginYml() throws Exception {
        start("Alice");
        String line = "[Alice] " + PREFIX;
        // The about lines also reach a player without permissions; the authors show as a printed
        // list.
        assertEquals(String.join("\n", line, line + "§7Name: §eSimpleBroadcaster", line + "§7Authors: §e[Belnodex]",
                line + "§7Version: §e1.0", line + "§7MC-Version: §e1.20", line, ""),
                run("Alice: simplebroadcaster about"));
    }

    @Test
    void reloadRecreatesADeletedFileAndSetsTheNewPrefix() throws Exception {
        start();
        assertTrue(file("messages.yml").delete());
        write("config.yml", Files.readString(file("config.yml").toPath()).replace("&6SimpleBroadcaster", "&6New"));
        // The reloading line still carries the old prefix, while the success line already carries
        // the new one.
        assertEquals(PREFIX + "§7Reloading config.yml and messages.yml...\n"
                + "§8[§6New§8] §7§aconfig.yml and messages.yml have been reloaded.\n", run("simplebroadcaster reload"));
        assertTrue(file("messages.yml").exists());
    }

    @Test
    void reloadRefusesAPlayerWithoutPermissionAndReportsInvalidYaml() throws Exception {
        start("Alice");
        // Players hold no permission on this server, so Alice is refused.
        assertEquals("[Alice] " + PREFIX + "§cYou do not have permission to do that.\n",
                run("Alice: simplebroadcaster reload"));
        write("config.yml", "prefix: [unclosed");
        // Checked with endsWith because other output may come before the error line; the about
        // check then shows that the old prefix survives the failed load.
        assertTrue(run("simplebroadcaster reload")
                .endsWith(PREFIX + "§cconfig.yml or messages.yml could not be loaded; see the console.\n"));
        assertTrue(run("simplebroadcaster about").startsWith(PREFIX + "\n"));
    }

    @Test
    void reloadReachesTheNextBroadcastAndUsageAnswer() throws Exception {
        start("Alice");
        write("config.yml", "prefix: '>'\nbroadcaster: {interval: 1, messages: {a: [New]}}\n");
        write("messages.yml", "simplebroadcaster: {usage: Use it}\nreload: {reloading: r, success: s}\n");
        run("simplebroadcaster reload");
        // The first run on tick 100 already sends the reloaded message, and the usage answer
        // carries the new '>' prefix.
        assertEquals("[Alice] New\n", tick(100));
        assertEquals(">Use it\n", run("simplebroadcaster"));
    }

    @Test
    void noOrAnUnknownArgumentAnswersTheUsage() throws Exception {
        start();
        String usage = PREFIX + "§7Usage: §e/simplebroadcaster <about|reload>\n";
        assertEquals(usage, run("simplebroadcaster"));
        assertEquals(usage, run("simplebroadcaster help"));
    }

    @Test
    void completionFiltersByWhatIsTypedAndOffersReloadOnlyWithThePermission() throws Exception {
        start("Alice");
        // The console may reload, so "re" completes to reload; Alice types an empty argument and
        // is offered only about.
        assertEquals("reload\n", run("simplebroadcaster re\t"));
        assertEquals("about\n", run("Alice: simplebroadcaster \t"));
    }

    @Test
    void stopCancelsTheBroadcast() throws Exception {
        start("Alice");
        server.stop();
        // Nothing prints because the plug-in's timer is cancelled when it is disabled; stop itself
        // leaves scheduled tasks in the scheduler.
        assertEquals("", tick(200));
    }

    @Test
    void configManagerSavesAndReloadsBothFiles() throws Exception {
        start();
        ConfigManager configs = Main.getInstance().getConfigManager();
        write("config.yml", "broadcaster: {interval: 7}\n");
        write("messages.yml", "reload: {success: done}\n");
        configs.reloadAll();
        assertTrue(file("config.yml").delete() && file("messages.yml").delete());
        // After both files are deleted, saveAll writes the values still held in memory back, and
        // reloadAll reads them again.
        configs.saveAll();
        configs.reloadAll();
        assertEquals(7, configs.getConfig().getInt("broadcaster.interval"));
        assertEquals("done", configs.getMessages().getString("reload.success"));
    }
}
