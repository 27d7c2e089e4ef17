// Bukkit API stand-in (see README): only the members that are called.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    World getWorld();

    Player.Spigot spigot();

    class Spigot {

        public void sendMessage(BaseComponent component) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
