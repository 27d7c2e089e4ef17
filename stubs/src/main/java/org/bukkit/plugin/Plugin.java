// Bukkit API stand-in (see README): only the members that are called.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {

    File getDataFolder();

    PluginDescriptionFile getDescription();

    InputStream getResource(String filename);

    void saveDefaultConfig();

    void saveResource(String resourcePath, boolean replace);

    Server getServer();

    boolean isEnabled();

    Logger getLogger();
}
