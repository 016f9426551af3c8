/*
 * Handles /sccreload. A sender needs both scc.reload and op, otherwise it gets reload.no_perm. An
 * allowed sender triggers a reload of config.yml from disk and a save back, with a message before
 * and after.
 */
package unnamed;

import me.bralelio.scc.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public final class ReloadCommand implements CommandExecutor {
	
	/**
	 * Copied when onEnable builds the executor, so the prefix shown here never follows a reload.
	 */
	private String prefix = Main.getInstance().prefix;
	private FileConfiguration config = Main.getInstance().getConfig();
	
	public ReloadCommand() {
		
	}
	
	
	public final boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("sccreload")) {
			// With || a sender lacking either check is refused, so an op without the node cannot
			// reload.
			if (!sender.hasPermission("scc.reload") || !sender.isOp()) {
				sender.sendMessage(Main.colorize(prefix + Main.getInstance().getConfig().getString("reload.no_perm")));
				return true;
			}
			else {
				sender.sendMessage(Main.colorize(prefix + Main.getInstance().getConfig().getString("reload.reloading")));
				// Reload then save writes the freshly read file back. The messages read the current
				// config, so reload.done already shows the new text.
				Main.getInstance().reloadConfig();
				Main.getInstance().saveConfig();
				sender.sendMessage(Main.colorize(prefix + Main.getInstance().getConfig().getString("reload.done")));

			}

		}
		return true;
	}


}
