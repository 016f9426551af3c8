/*
 * On each player join, at low priority, sends a version greeting only to the player whose UUID
 * string equals one fixed value. Every other player gets nothing.
 */
package unnamed;

import me.bralelio.scc.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class JoinListener implements Listener {

	@EventHandler(priority = EventPriority.LOW)
	private static void onPlayerJoin(PlayerJoinEvent e) {
		if (e.getPlayer().getUniqueId().toString().equals("00000000-0000-0000-0000-000000000000")) {
			e.getPlayer().sendMessage(Main.colorize(Main.getInstance().prefix + "&6This server is running your plugin, SimpleChatClearer "+ Main.getInstance().getDescription().getVersion()+"!"));
		}
		
	}




}
