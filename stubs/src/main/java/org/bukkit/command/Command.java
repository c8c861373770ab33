// Stand-in for the Bukkit API: a command, only passed on to executors and completers here.
package org.bukkit.command;

public abstract class Command {
}
