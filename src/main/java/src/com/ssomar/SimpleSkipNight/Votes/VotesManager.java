/*
 * Tracks night-skip votes per world name. haveVote maps a world to the players who voted, and
 * waitingDay maps it to a repeating task that ends the vote once day returns. startVote, addVote
 * and removeVote change the voter list, then call reachVote. When the neededVote threshold is met,
 * reachVote sets the time to 23500 and clears that world's state. Otherwise the tally is sent to
 * the world's players with a clickable vote button. A vote counts as active while its world has a
 * key in haveVote, which CommandsClass checks to pick a method.
 */
package src.com.ssomar.SimpleSkipNight.Votes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import src.com.ssomar.SimpleSkipNight.Configs.ConfigMain;
import src.com.ssomar.SimpleSkipNight.Configs.MessageMain;
import src.com.ssomar.SimpleSkipNight.SimpleSkipNight;
import src.com.ssomar.SimpleSkipNight.Util.StringConverter;

public class VotesManager {

    private static VotesManager instance;
    private SimpleSkipNight main;
    /**
     * A world key exists only while a vote is open there.
     */
    private Map<String, List<Player>> haveVote = new HashMap<>();
    /**
     * One repeating task per world, created by stopVoteWhenDay.
     */
    private Map<String, BukkitTask> waitingDay = new HashMap<>();
    private static StringConverter sc = new StringConverter();

    public void setup(SimpleSkipNight main) {
        instance = this;
        this.main = main;
    }

    /**
     * The starter becomes the first voter, and any earlier list for this world is replaced.
     */
    public void startVote(String w, Player p) {
        List<Player> list = new ArrayList<>();
        list.add(p);
        haveVote.put(w,list);


        String startingVote = sc.replaceWorld(sc.replacePlayer(MessageMain.getInstance().getStartingVote(),p.getName()), w);
        String voteButtonStr = MessageMain.getInstance().getVoteButtonStr();
        String voteButtonHover = MessageMain.getInstance().getVoteButtonHover();
        String alreadyVoteButtonStr = MessageMain.getInstance().getAlreadyVoteButtonStr();
        String alreadyVoteButtonHover = MessageMain.getInstance().getAlreadyVoteButtonHover();

        // The starter gets the already-voted button, which has no click action. Every other player
        // gets a button that runs /ssn vote.
        for (Player pl  : Bukkit.getServer().getWorld(w).getPlayers()) {
            TextComponent message =  new TextComponent(startingVote);
            TextComponent voteButton;
            if (VotesManager.getInstance().hasVote(w,pl)) {
                voteButton = new TextComponent(alreadyVoteButtonStr);
                voteButton.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(alreadyVoteButtonHover).create()));
            } else {
                voteButton = new TextComponent(voteButtonStr);
                voteButton.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/ssn vote"));
                voteButton.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(voteButtonHover).create()));
            }

            message.addExtra(new TextComponent(" "));
            message.addExtra(voteButton);
            pl.spigot().sendMessage(message);
        }
        // The day-watch task is stored before reachVote runs. If the threshold is met at once,
        // stopTask then finds a task to cancel.
        stopVoteWhenDay(w);

        reachVote(w);

    }

    public boolean reachVote(String w) {
        String need = ConfigMain.getInstance().getNeededVote();
        if (need.contains("%")) {
            // Multiplying the votes by 100 avoids integer division. For example, with "30%" and 10
            // players, 3 votes give 300 >= 300 and pass, while 2 votes give 200 and fail.
            int needed = Integer.valueOf(need.split("%")[0]);
            // needed is a percentage of the players in the world
            if (nbVote(w) * 100 >= (needed * (Bukkit.getServer().getWorld(w).getPlayers().size()))) {
                // 23500 falls outside the night window that CommandsClass checks, so later vote
                // commands get the day message.
                Bukkit.getServer().getWorld(w).setTime(23500);
                Bukkit.getServer().broadcastMessage(sc.replaceWorld(MessageMain.getInstance().getNightSkip(),w));
                haveVote.remove(w);
                stopTask(w);
                if (ConfigMain.getInstance().isClearWeather()) {
                    Bukkit.getServer().getWorld(w).setStorm(false);
                }
                return true;
            }
        } else {
            // A value without "%" must be a whole number, or Integer.valueOf throws
            // NumberFormatException.
            int needed = Integer.valueOf(need);
            if (nbVote(w) >= needed) {
                Bukkit.getServer().getWorld(w).setTime(23500);
                Bukkit.getServer().broadcastMessage(sc.replaceWorld(MessageMain.getInstance().getNightSkip(),w));
                haveVote.remove(w);
                stopTask(w);
                if (ConfigMain.getInstance().isClearWeather()) {
                    Bukkit.getServer().getWorld(w).setStorm(false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Checks every 200 ticks, starting immediately. Once the world time drops below 12500, the
     * vote is dropped and the task cancels itself.
     */
    public void stopVoteWhenDay(String w) {
        World world = Bukkit.getWorld(w);
        BukkitRunnable runnable = new BukkitRunnable() {
            public void run() {
                if (world.getTime() < 12500) {
                    haveVote.remove(w);
                    stopTask(w);
                }
            }
        };
        // Uses the plugin stored by setup, so setup must have run first.
        BukkitTask task =runnable.runTaskTimer(main, 0, 200);
        waitingDay.put(w,task);
    }

    public void stopTask(String w) {
        // Requires a task recorded for this world. With none, get returns null and cancel throws.
        waitingDay.get(w).cancel();
    }

    public boolean haveStartingVote(String w) {
        return haveVote.containsKey(w);
    }

    public boolean hasVote(String w, Player p) {
        // A world with no open vote returns false rather than throwing.
        if (haveVote.containsKey(w))
        return (haveVote.get(w).contains(p));
        else return false;
    }

    /**
     * Requires an open vote for the world, or get(w) returns null and add throws.
     */
    public void addVote(String w, Player p) {
        haveVote.get(w).add(p);

        if (!reachVote(w)) {

            String need = ConfigMain.getInstance().getNeededVote();
            int needed;
            // Rounds up so the shown target is a whole player count. For example, with "30%" and 7
            // players, 30*7/100.0 = 2.1 becomes 3, matching reachVote, where 3*100 = 300 >= 210.
            if (need.contains("%")) needed = (int) Math.ceil(Integer.valueOf(need.split("%")[0]) * Bukkit.getServer().getWorld(w).getPlayers().size() / 100.0);
            else needed = Integer.valueOf(need);

            // This local variable shadows the haveVote field. The text is filled with the player,
            // the world, the current count and the needed count.
            String haveVote = sc.replaceVote(sc.replaceWorld(sc.replacePlayer(MessageMain.getInstance().getHaveVote(), p.getName()), w),String.valueOf(nbVote(w)),String.valueOf(needed));
            String voteButtonStr = MessageMain.getInstance().getVoteButtonStr();
            String alreadyVoteButtonStr = MessageMain.getInstance().getAlreadyVoteButtonStr();
            String voteButtonHover = MessageMain.getInstance().getVoteButtonHover();
            String alreadyVoteButtonHover = MessageMain.getInstance().getAlreadyVoteButtonHover();

            for (Player pl  : Bukkit.getServer().getWorld(w).getPlayers()) {
                TextComponent message =  new TextComponent(haveVote);
                TextComponent voteButton;
                // The button is chosen per recipient, so anyone who has already voted cannot click
                // to vote again.
                if (VotesManager.getInstance().hasVote(w,pl)) {
                    voteButton = new TextComponent(alreadyVoteButtonStr);
                    voteButton.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(alreadyVoteButtonHover).create()));
                } else {
                    voteButton = new TextComponent(voteButtonStr);
                    voteButton.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/ssn vote"));
                    voteButton.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(voteButtonHover).create()));
                }

                message.addExtra(new TextComponent(" "));
                message.addExtra(voteButton);
                pl.spigot().sendMessage(message);
            }



        }
    }

    public void removeVote(String w, Player p) {
        // The list may become empty, and the vote still stays open until day or until enough votes
        // arrive.
        haveVote.get(w).remove(p);

        // The threshold is checked again because a percentage target uses the current player
        // count. Players who left the world can therefore make the remaining votes enough.
        if (!reachVote(w)) {

            String need = ConfigMain.getInstance().getNeededVote();
            int needed;
            if (need.contains("%")) needed = (int) Math.ceil(Integer.valueOf(need.split("%")[0]) * Bukkit.getServer().getWorld(w).getPlayers().size() / 100.0);
            else needed = Integer.valueOf(need);

            String removeVote = sc.replaceVote(sc.replaceWorld(sc.replacePlayer(MessageMain.getInstance().getRemoveVote(), p.getName()), w),String.valueOf(nbVote(w)),String.valueOf(needed));

            String voteButtonStr = MessageMain.getInstance().getVoteButtonStr();
            String alreadyVoteButtonStr = MessageMain.getInstance().getAlreadyVoteButtonStr();
            String voteButtonHover = MessageMain.getInstance().getVoteButtonHover();
            String alreadyVoteButtonHover = MessageMain.getInstance().getAlreadyVoteButtonHover();

            for (Player pl  : Bukkit.getServer().getWorld(w).getPlayers()) {
                TextComponent message =  new TextComponent(removeVote);
                TextComponent voteButton;
                if (VotesManager.getInstance().hasVote(w,pl)) {
                    voteButton = new TextComponent(alreadyVoteButtonStr);
                    voteButton.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(alreadyVoteButtonHover).create()));
                } else {
                    voteButton = new TextComponent(voteButtonStr);
                    voteButton.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/ssn vote"));
                    voteButton.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(voteButtonHover).create()));
                }

                message.addExtra(new TextComponent(" "));
                message.addExtra(voteButton);
                pl.spigot().sendMessage(message);
            }
        }
    }

    public int nbVote(String w) {
        // Requires an open vote for the world, or get(w) returns null and size throws.
        return haveVote.get(w).size();
    }

    public static VotesManager getInstance() {
        // Until setup has run, each call returns a new manager that is not stored and has no
        // plugin. After setup, every call returns the same instance.
        if (instance == null) return new VotesManager();
        else return  instance;
    }
}
