/*
 * Text helpers for messages. They turn &-codes into chat colors and fill the %player%, %world%,
 * %vote% and %needed% placeholders, replacing every occurrence; a null replacement makes
 * String.replace throw.
 */
package src.com.ssomar.SimpleSkipNight.Util;

import net.md_5.bungee.api.ChatColor;

public class StringConverter {

    public String coloredString(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    public String replacePlayer(String s, String player) {
        return s.replace("%player%", player);
    }

    public String replaceWorld(String s, String world) {
        return s.replace("%world%", world);
    }

    public String replaceVote(String s, String votes, String needed) {
        return s.replace("%vote%", votes).replace("%needed%", needed);
    }
}
