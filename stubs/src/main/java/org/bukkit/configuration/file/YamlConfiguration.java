// Bukkit API stand-in (see README): only the members that are called.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // Bad YAML throws here, whereas Bukkit logs it and returns an empty configuration.
            Map<String, Object> map = new Yaml().load(Files.readString(file.toPath()));
            if (map != null) config.values.putAll(map);
        } catch (IOException e) {
            // a missing file gives an empty configuration
        }
        return config;
    }

    public YamlConfigurationOptions options() {
        return options;
    }
}
