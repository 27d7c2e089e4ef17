// Bukkit API stand-in (see README): only the members that are called.
package org.bukkit.command;

public final class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Unlike Bukkit, this skips the permission check and the usage reply.
        return executor.onCommand(sender, this, commandLabel, args);
    }
}
