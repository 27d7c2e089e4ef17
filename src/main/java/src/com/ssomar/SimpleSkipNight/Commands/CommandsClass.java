/*
 * Handles the plugin command for players. The "vote" subcommand starts a night-skip vote in the
 * player's world, adds the player's vote, or removes it when the config allows. The "reload"
 * subcommand re-reads config and messages if the player has permission. Other senders only get a
 * refusal message.
 */
package src.com.ssomar.SimpleSkipNight.Commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import src.com.ssomar.SimpleSkipNight.Configs.ConfigMain;
import src.com.ssomar.SimpleSkipNight.Configs.MessageMain;
import src.com.ssomar.SimpleSkipNight.SimpleSkipNight;
import src.com.ssomar.SimpleSkipNight.Util.StringConverter;
import src.com.ssomar.SimpleSkipNight.Votes.VotesManager;

public class CommandsClass implements CommandExecutor {

    private static CommandsClass instance;
    private static StringConverter sc = new StringConverter();

    private SimpleSkipNight main;

    public void setup(SimpleSkipNight main) {
        instance = this;
        this.main = main;
    }
    
    @Override
    public boolean onCommand(CommandSender sender,  Command command,  String label,  String[] args) {

        // If the player run a command
        if (sender instanceof Player) {
            Player p = (Player)sender;

            // The "ssn" name is accepted alongside "simpleskipnight". With no arguments or an
            // unknown subcommand, nothing is sent.
            if (command.getName().equals("ssn")||command.getName().equals("simpleskipnight")) {

                if (args.length > 0) {
                    if (args[0].equals("vote")) {
                        // Night is the tick range 12500 to 23499 of the world clock. For example,
                        // a time of 6000 fails this test and the player gets the dayVote message
                        // instead.
                        if (p.getWorld().getTime() >= 12500 && p.getWorld().getTime() < 23500) {
                            String w = p.getWorld().getName();
                            // With no vote active in this world, the command opens one and counts
                            // the sender as its first voter.
                            if (VotesManager.getInstance().haveStartingVote(w)) {
                                if (VotesManager.getInstance().hasVote(w,p)) {
                                    // A repeated vote toggles the player's vote off only when
                                    // enableRemoveVote is true; otherwise it just warns.
                                    if (ConfigMain.getInstance().isEnableRemoveVote()) {
                                        VotesManager.getInstance().removeVote(w,p);
                                    } else {
                                        p.sendMessage(MessageMain.getInstance().getAlreadyVote());
                                    }
                                } else {
                                    VotesManager.getInstance().addVote(w,p);
                                }
                            } else {
                                VotesManager.getInstance().startVote(w,p);
                            }
                        } else {
                            p.sendMessage(MessageMain.getInstance().getDayVote());
                        }
                    } else if(args[0].equals("reload")) {
                        if (p.hasPermission("simpleskipnight.reload")) {
                            main.onReload(true);
                            p.sendMessage(sc.coloredString("&a&l[SimpleSkipNight] &aYou have succefully reload the plugin !"));
                        } else {
                            p.sendMessage(sc.coloredString("&c&l[SimpleSkipNight] &cYou don't have the permission to reload the plugin !"));
                        }
                    }
                }
            }
        } else{
            sender.sendMessage("You can't make this command swhen you are not in game");
        }

        // Returning true in every branch means Bukkit never prints the command's usage text.
        return true;
    }
}
