// Bukkit API stand-in (see README): only the members that are called.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {

    String getName();

    long getTime();

    void setTime(long time);

    List<Player> getPlayers();

    void setStorm(boolean hasStorm);

    boolean hasStorm();
}
