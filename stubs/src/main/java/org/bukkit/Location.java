// Stand-in for the Bukkit API: a place in a world, only passed on here.
package org.bukkit;

public class Location {
}
