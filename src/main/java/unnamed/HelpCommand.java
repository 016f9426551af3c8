/*
 * Shows a fixed help menu for /scc with the plugin version from plugin.yml and the three other
 * commands with their permission nodes. It checks no permission and reads no config text, so every
 * sender sees the same lines.
 */
package unnamed;

import me.bralelio.scc.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public final class HelpCommand implements CommandExecutor {
	
	private FileConfiguration config;
	//Help Menu
	
	//Variables from main class
	private String prefix;
	
	public HelpCommand() {
		Main.getInstance().getConfig();
		
	}
	
	/**
	 * Always returns true, so Bukkit never prints the usage line from plugin.yml for this command.
	 */
	public final boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("scc")) {
			sender.sendMessage(ChatColor.AQUA + "============ " + ChatColor.GOLD + "SimpleChatClearer Help Menu " + ChatColor.AQUA + "============");
			sender.sendMessage(ChatColor.GREEN + "This server is running SimpleChatClearer v" + Main.getInstance().getDescription().getVersion() + " by ExampleAuthor.");
			sender.sendMessage(ChatColor.RED + "/clearglobal" + ChatColor.YELLOW + "- Clears everyone's chat." + ChatColor.LIGHT_PURPLE + " Requires permission " + ChatColor.DARK_PURPLE + "'scc.global'" + ChatColor.LIGHT_PURPLE + ".");
			sender.sendMessage(ChatColor.RED + "/clearpersonal" + ChatColor.YELLOW + "- Clears your own chat." + ChatColor.LIGHT_PURPLE + " Requires permission " + ChatColor.DARK_PURPLE + "'scc.personal'" + ChatColor.LIGHT_PURPLE + ".");
			// The caveat about prefixes matches the executors, which copy the prefix when onEnable
			// builds them.
			sender.sendMessage(ChatColor.RED + "/sccreload" + ChatColor.YELLOW + "- Reloads the config. Does not reload prefixes!" + ChatColor.LIGHT_PURPLE + " Requires permission " + ChatColor.DARK_PURPLE + "'scc.reload'" + ChatColor.LIGHT_PURPLE + ".");
			sender.sendMessage(ChatColor.AQUA + "============ " + ChatColor.GOLD + "SimpleChatClearer Help Menu " + ChatColor.AQUA + "============");
		}
		return true;
	}

}
