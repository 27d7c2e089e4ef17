/*
 * Plugin entry point. onEnable stores the static plugin reference, prepares the config, the
 * message files, the vote manager and the command executor in that order, then starts metrics.
 * onReload re-reads the config and the messages from disk for the reload subcommand.
 */
package src.com.ssomar.SimpleSkipNight;

import java.io.IOException;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import src.com.ssomar.SimpleSkipNight.Commands.CommandsClass;
import src.com.ssomar.SimpleSkipNight.Configs.ConfigMain;
import src.com.ssomar.SimpleSkipNight.Configs.Message;
import src.com.ssomar.SimpleSkipNight.Configs.MessageMain;
import src.com.ssomar.SimpleSkipNight.Votes.VotesManager;

public class SimpleSkipNight extends JavaPlugin {

    public static Plugin plugin;

    public void onEnable() {

        // Set first because ConfigMain.load logs through SimpleSkipNight.plugin.
        plugin = this;
        System.out.println("================ [SimpleSkipNight] ================");


        // Must run before MessageMain, whose constructor reads the locale from ConfigMain.
        ConfigMain.getInstance().setup(this);

        Message message = new Message(this);
        try {
            // A failure here is only printed, and startup continues.
            message.setup();
        } catch (IOException e) {
            e.printStackTrace();
        }

        MessageMain.getInstance().setup(this);



        // setup stores this manager as the shared instance and gives it the plugin to schedule
        // tasks with.
        VotesManager.getInstance().setup(this);

        CommandsClass commandClass = new CommandsClass();
        commandClass.setup(this);
        getCommand("simpleskipnight").setExecutor(commandClass);

        System.out.println("================ [SimpleSkipNight] ================");

        // MetricsLite metrics
        int pluginId = 7579;
        new MetricsLite(this, pluginId);
    }
    public Plugin getPlugin(){return plugin;}

    public void onReload(boolean fromCommand) {

        System.out.println("================ [SimpleSkipNight] ================");

        // Writes the default config only if none exists, so the reload below always has a file to
        // read.
        plugin.saveDefaultConfig();

        ConfigMain.getInstance().reload();
        MessageMain.getInstance().reload();

        System.out.println("================ [SimpleSkipNight] ================");
    }
}
