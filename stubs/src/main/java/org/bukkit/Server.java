// Stand-in for the Bukkit API, not the real one: the host that Bukkit hands on to.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	BukkitScheduler getScheduler();

	CommandSender getConsoleSender();

	PluginManager getPluginManager();

	/** Sends the message to every online player and the console. */
	void broadcastMessage(String message);

	Collection<? extends Player> getOnlinePlayers();
}
