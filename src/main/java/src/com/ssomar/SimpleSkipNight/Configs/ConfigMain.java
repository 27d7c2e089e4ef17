/*
 * Holds the settings read from config.yml as a lazily created singleton. load copies each key into
 * a field, with a default when the key is absent. reload parses pdfile again before calling load,
 * so edits on disk take effect. Other classes read the values through getInstance().
 */
package src.com.ssomar.SimpleSkipNight.Configs;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import src.com.ssomar.SimpleSkipNight.SimpleSkipNight;
import src.com.ssomar.SimpleSkipNight.Util.StringConverter;

public final class ConfigMain extends Config {

    private static ConfigMain instance;
    private static StringConverter sc = new StringConverter();

    private String locale;
    private boolean enableRemoveVote;
    private String neededVote;
    private boolean clearWeather;


    private ConfigMain() {
        super("config.yml");
        instance = this;
    }

    @Override
    public void update(){
    }

    @Override
    public void load(boolean firstCreate) {
        setClearWeather(config.getBoolean("clearWeather", true));
        // Kept as raw text: either a percentage such as "30%" or a plain count such as "3".
        // VotesManager parses it on each use.
        this.neededVote = config.getString("neededVote", "30%");
        this.enableRemoveVote = config.getBoolean("enableRemoveVote", false);
        this.locale = config.getString("locale", "EN");
        // "EN" is the only accepted locale. Any other value is logged as severe and replaced by
        // "EN", which MessageMain uses to build its file path.
        if (locale.equals("EN")) {
            SimpleSkipNight.plugin.getServer().getLogger().fine("[ExecutableItems] locale "+ locale+ " loaded");
        } else {
            SimpleSkipNight.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid locale name: " + locale);
            locale = "EN";
        }
    }

    public void reload() {
        // The old config object is replaced, so values set earlier in memory but not saved are
        // lost.
        config = YamlConfiguration.loadConfiguration(pdfile);
        load(false);
    }

    public static FileConfiguration get() {
        return getInstance().config;
    }

    /**
     * The constructor also assigns instance, so the first call creates the object and later calls
     * reuse it.
     */
    public static ConfigMain getInstance() {
        if (instance == null) {
            instance = new ConfigMain();
        }
        return instance;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public boolean isEnableRemoveVote() {
        return enableRemoveVote;
    }

    public void setEnableRemoveVote(boolean enableRemoveVote) {
        this.enableRemoveVote = enableRemoveVote;
    }

    public String getNeededVote() {
        return neededVote;
    }

    public void setNeededVote(String neededVote) {
        this.neededVote = neededVote;
    }

    public boolean isClearWeather() {
        return clearWeather;
    }

    public void setClearWeather(boolean clearWeather) {
        this.clearWeather = clearWeather;
    }
}
