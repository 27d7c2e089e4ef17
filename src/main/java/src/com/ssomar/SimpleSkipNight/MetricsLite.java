package src.com.ssomar.SimpleSkipNight;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

/** bStats metrics: hands on to bStats' Metrics, shaded and relocated into the plugin jar. */
public class MetricsLite {

    public MetricsLite(JavaPlugin plugin, int serviceId) {
        // Creating Metrics is enough to start bStats reporting, so the object is not kept.
        new Metrics(plugin, serviceId);
    }
}
