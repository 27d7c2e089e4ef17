// Bukkit API stand-in (see README): only the members that are called.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private final FileConfiguration config;

    YamlConfigurationOptions(FileConfiguration config) {
        this.config = config;
    }

    public YamlConfigurationOptions header(String header) {
        config.header = header;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        config.copyDefaults = value;
        return this;
    }
}
