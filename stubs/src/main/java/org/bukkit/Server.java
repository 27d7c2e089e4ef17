// Bukkit API stand-in (see README): only the members that are called.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    Logger getLogger();

    World getWorld(String name);

    int broadcastMessage(String message);

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    boolean getOnlineMode();

    String getVersion();

    String getName();
}
