// Bukkit API stand-in (see README): only the members that are called.
// Holds top-level keys only, which is all that its callers use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {

    final Map<String, Object> values = new LinkedHashMap<>();
    final Map<String, Object> defaults = new LinkedHashMap<>();
    String header;
    boolean copyDefaults;

    public boolean getBoolean(String path, boolean def) {
        Object value = values.get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /**
     * Ignores values given to addDefault here, while Bukkit's getString(path) falls back to them.
     */
    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = values.get(path);
        return value != null ? value.toString() : def;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public boolean isSet(String path) {
        return values.containsKey(path);
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public void save(File file) throws IOException {
        if (copyDefaults) defaults.forEach(values::putIfAbsent);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = new Yaml(options).dump(values);
        if (header != null) text = "# " + header.replace("\n", "\n# ") + "\n" + text;
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }
}
