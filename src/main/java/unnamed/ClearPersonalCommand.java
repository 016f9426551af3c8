package unnamed;

import me.bralelio.scc.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * prefix is copied at construction, so reloads do not change it. The texts follow the current config.
 */
public final class ClearPersonalCommand implements CommandExecutor {
	
	private FileConfiguration config = Main.getInstance().getConfig();
	//Personal Commands
	//Clears the player's chat, requires permission 'scc.personal' and op
	
	//Variables from main class
	private String prefix = Main.getInstance().prefix;

	public ClearPersonalCommand() {

	}

	public final boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("clearpersonal")) {
			// Needs both the permission and op.
			if (!sender.hasPermission("scc.personal") || !sender.isOp()) {
				sender.sendMessage(Main.colorize(prefix + Main.getInstance().getConfig().getString("personal.no_perm")));
			}
			else {
                    // Empty lines go only to the sender, so other players' chat is untouched.
                    for (int i = 0; i < 100; i++) sender.sendMessage("");
                    sender.sendMessage(Main.colorize(prefix + Main.getInstance().getConfig().getString("personal.done")));
			}
		}
		
		return true;
		
	}

}
