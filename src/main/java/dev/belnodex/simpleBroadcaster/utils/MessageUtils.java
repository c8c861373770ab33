/*
 * Converts '&' colour codes such as '&6' into Minecraft chat formatting codes.
 */
package dev.belnodex.simpleBroadcaster.utils;

import org.bukkit.ChatColor;

public class MessageUtils {
    public static String setColercodes(String message) {
        return ChatColor.translateAlternateColorCodes('&',message);
    }
}
