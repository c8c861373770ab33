// Stand-in for the Bukkit API: an online player, who holds no permission; what it receives is printed.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final PrintStream out;
    private final Location location = new Location();

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        // Always false in this stub, unlike Bukkit, where it follows the player's permissions.
        return false;
    }

    public Location getLocation() {
        return location;
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        out.println("[" + name + "] sound " + sound + " " + volume + " " + pitch);
    }
}
