// Bukkit API stand-in (see README): only the members that are called.
// The stand-in server creates it from the plugin jar's class loader, as a real server does.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {

    private final ClassLoader loader = getClass().getClassLoader();
    private final PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
    private final File dataFolder = new File(((StandInServer) Bukkit.getServer()).plugins, description.getName());
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public JavaPlugin() {
        description.getCommands().forEach((name, values) -> {
            PluginCommand command = new PluginCommand(name);
            commands.put(name, command);
            for (Object alias : (List<?>) values.getOrDefault("aliases", List.of())) {
                commands.put((String) alias, command);
            }
        });
    }

    public void onEnable() {
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public InputStream getResource(String filename) {
        return loader.getResourceAsStream(filename);
    }

    @Override
    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /**
     * An existing file is kept silently here, where Bukkit also logs a warning, and a missing
     * resource fails with a NullPointerException rather than Bukkit's IllegalArgumentException.
     */
    @Override
    public void saveResource(String resourcePath, boolean replace) {
        File file = new File(dataFolder, resourcePath);
        if (file.exists() && !replace) return;
        file.getParentFile().mkdirs();
        try (InputStream in = getResource(resourcePath)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    /**
     * Always true in this stub, even before onEnable; Bukkit returns the plugin's real enabled
     * state.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(description.getName());
    }
}
