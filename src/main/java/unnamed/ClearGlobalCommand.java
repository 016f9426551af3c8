package unnamed;

import me.bralelio.scc.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * prefix is copied when the executor is built in onEnable, so later reloads do not change it. The
 * texts are read from the current config, so a reload changes them.
 */
public final class ClearGlobalCommand implements CommandExecutor {
	
	private FileConfiguration config = Main.getInstance().getConfig();
	//Global Commands
	//Clears everyone's chat, requires permission 'scc.global' and op

	private String prefix = Main.getInstance().prefix;

	public ClearGlobalCommand() {

	}

	public final boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("clearglobal")) {
			// No argument or one argument clears. Any argument given is ignored.
			if (args.length > 1) {
                sender.sendMessage(Main.colorize(prefix + Main.getInstance().getConfig().getString("usage")));
            }
			else {
	            	if (!sender.hasPermission("scc.global") || !sender.isOp()) {
	            		sender.sendMessage(Main.colorize(prefix + Main.getInstance().getConfig().getString("global.no_perm")));
	            	}
	            	else {
	                    // 100 empty lines push earlier messages out of every player's chat view.
	                    for (int i = 0; i < 100; i++) Bukkit.broadcastMessage("");
	                    sender.sendMessage(Main.colorize(prefix + Main.getInstance().getConfig().getString("global.done")));
	                    Bukkit.broadcastMessage(Main.colorize(prefix + Main.getInstance().getConfig().getString("global.alert").replace("%player%", sender.getName())));
	            	}
			}
		}
		return true;
	}
}
