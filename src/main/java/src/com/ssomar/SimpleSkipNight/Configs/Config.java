/*
 * Base for YAML settings files kept in the plugin's data folder. setup copies the bundled file
 * only when no copy exists yet, parses the file, and then calls the subclass's load, telling it
 * whether the file was just created.
 */
package src.com.ssomar.SimpleSkipNight.Configs;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class Config {

    private String fileName;
    protected FileConfiguration config;
    protected File pdfile;

    public Config(String fileName) {
        this.fileName = fileName;
    }

    public abstract void update();

    public abstract void load(boolean firstCreate);

    public void setup(Plugin plugin) {
        pdfile = new File(plugin.getDataFolder(), fileName);
        boolean firstCreate = !pdfile.exists();
        if (firstCreate) plugin.saveResource(fileName.replaceFirst("^/", ""), false);
        config = YamlConfiguration.loadConfiguration(pdfile);
        load(firstCreate);
    }
}
