// Stand-in for a Minecraft server (stubs/, see README): loads a plugin jar as a server does, holds worlds
// with players, runs the scheduler tick by tick and reads commands typed on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, BukkitScheduler {

    /** The folder that holds each plugin's data folder. */
    public final File plugins;
    /** Every line that a player or the console received, as "name: text". */
    public final List<String> said = new ArrayList<>();
    private final Map<String, LoadedWorld> worlds = new LinkedHashMap<>();
    private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            say("CONSOLE", message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };
    private JavaPlugin plugin;
    private long tick;

    /** Each player is named as "name", in the world "world", or as "name@otherWorld". */
    public StandInServer(File plugins, String... names) {
        this.plugins = plugins;
        worlds.put("world", new LoadedWorld("world"));
        for (String name : names) {
            String[] parts = name.split("@");
            LoadedWorld world = worlds.computeIfAbsent(parts.length > 1 ? parts[1] : "world", LoadedWorld::new);
            players.put(parts[0], new OnlinePlayer(parts[0], world));
        }
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"), Arrays.copyOfRange(args, 1, args.length));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.isBlank()) server.run(line.trim());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Loads the plugin from a jar (or a folder of classes) and enables it. */
    public void load(File jar) throws Exception {
        // Unlike a real server, only the constructor and onEnable run: there is no onLoad first,
        // and the plugin is never disabled.
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
        plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /** Runs one typed line: "player /command", "time set n", "time", "weather rain|clear", "tick n", "op player", or a console command. */
    public void run(String line) {
        String[] words = line.split(" +");
        LoadedWorld world = worlds.get("world");
        if (players.containsKey(words[0]) && line.contains("/")) {
            dispatch(players.get(words[0]), line.substring(line.indexOf('/') + 1));
        } else if (line.startsWith("time set ")) {
            world.time = Long.parseLong(words[2]);
        } else if (line.equals("time")) {
            say("world", "time " + world.time + (world.storm ? ", storm" : ", clear"));
        } else if (line.startsWith("weather ")) {
            world.storm = words[1].equals("rain");
        } else if (line.startsWith("tick ")) {
            for (long i = Long.parseLong(words[1]); i > 0; i--) tick();
        } else if (line.startsWith("op ") && players.containsKey(words[1])) {
            players.get(words[1]).op = true;
        } else {
            dispatch(console, line);
        }
    }

    /**
     * A false result from the executor is ignored here, whereas Bukkit's PluginCommand then sends
     * the command's usage text.
     */
    private void dispatch(CommandSender sender, String command) {
        String[] args = command.split(" +");
        PluginCommand pluginCommand = plugin.getCommand(args[0]);
        if (pluginCommand == null) sender.sendMessage("Unknown command.");
        else pluginCommand.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    private void tick() {
        tick++;
        // Only the clock moves on each tick here; a storm lasts until it is changed, unlike a real
        // server, where weather runs out and changes on its own.
        for (LoadedWorld world : worlds.values()) world.time = (world.time + 1) % 24000;
        for (Task task : tasks) {
            if (task.next <= tick) {
                if (task.period < 0) task.cancel();
                else task.next += task.period;
                task.runnable.run();
            }
        }
    }

    private void say(String name, String message) {
        String line = name + ": " + ChatColor.stripColor(message);
        said.add(line);
        System.out.println(line);
    }

    /** A chat component's text, with the command that a clickable part runs in brackets. */
    private static String text(BaseComponent component) {
        String text = component instanceof TextComponent ? ((TextComponent) component).getText() : "";
        if (component.getClickEvent() != null) text += " [" + component.getClickEvent().getValue() + "]";
        if (component.getExtra() != null) for (BaseComponent extra : component.getExtra()) text += text(extra);
        return text;
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public int broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size() + 1;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Always false here, where a real server reports its online-mode setting.
     */
    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public String getName() {
        return "StandInServer";
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, tick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin owner, Runnable runnable) {
        return runTaskTimer(owner, runnable, 0, -1);
    }

    private class Task implements BukkitTask {

        private final Runnable runnable;
        private final long period;
        private long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() {
            tasks.remove(this);
        }
    }

    private class LoadedWorld implements World {

        private final String name;
        private long time;
        private boolean storm;

        LoadedWorld(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public List<Player> getPlayers() {
            return players.values().stream().filter(player -> player.world == this).collect(Collectors.toList());
        }

        @Override
        public void setStorm(boolean storm) {
            this.storm = storm;
        }

        @Override
        public boolean hasStorm() {
            return storm;
        }
    }

    private class OnlinePlayer implements Player {

        private final String name;
        private final LoadedWorld world;
        private boolean op;

        OnlinePlayer(String name, LoadedWorld world) {
            this.name = name;
            this.world = world;
        }

        @Override
        public void sendMessage(String message) {
            say(name, message);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // No permissions plugin here: as on a server without one, operators hold the plugin's permissions.
            return op;
        }

        @Override
        public World getWorld() {
            return world;
        }

        @Override
        public Player.Spigot spigot() {
            return new Player.Spigot() {
                @Override
                public void sendMessage(BaseComponent component) {
                    say(name, text(component));
                }
            };
        }
    }
}
