// Bukkit API stand-in (see README): only the members that are called.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
