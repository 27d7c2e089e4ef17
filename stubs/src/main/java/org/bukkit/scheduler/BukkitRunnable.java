// Bukkit API stand-in (see README): only the members that are called.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        // Unlike Bukkit, there is no check against scheduling the same runnable twice.
        return Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }
}
