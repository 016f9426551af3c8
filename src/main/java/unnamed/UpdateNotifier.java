/*
 * Started by Main only when the update check sees a different version. It schedules a repeating
 * main-thread task that prints an alert to the console and to each online player who is op or
 * holds scc.updatenotify.
 */
package unnamed;

import me.bralelio.scc.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class UpdateNotifier {

	public static void startUpdateAlerts() {
		
		BukkitScheduler scheduler = Bukkit.getScheduler();
		
		// A delay and period of 6000 ticks are five minutes at 20 ticks per second. Each call to
		// this method adds another timer.
		scheduler.runTaskTimer(Main.getInstance(), new Runnable()
		{
			// Copied once when the task is created, so later prefix changes never reach these
			// alerts.
			private String prefix = Main.getInstance().prefix;
			
			public void run()
			{
				Bukkit.getConsoleSender().sendMessage(Main.colorize(prefix + "&5========== &c! &7[&dUPDATE ALERT&7] &c! &5=========="));
				Bukkit.getConsoleSender().sendMessage(Main.colorize(prefix + "&2There is a new update available!"));
				Bukkit.getConsoleSender().sendMessage(Main.colorize(prefix + "&2Download at &ahttps://tinyurl.com/simplechatclearer"));
				Bukkit.getConsoleSender().sendMessage(Main.colorize(prefix + "&5========== &c! &7[&dUPDATE ALERT&7] &c! &5=========="));
                for (Player p : Bukkit.getOnlinePlayers()) {
                	// Unlike the clear and reload commands, either op or the permission node is
                	// enough here.
                	if (p.isOp() || p.hasPermission("scc.updatenotify")) {
                		p.sendMessage(Main.colorize(prefix + "&5====== &c! &7[&dUPDATE ALERT&7] &c! &5======"));
                		p.sendMessage(Main.colorize(prefix + "&2There is a new update available!"));
                		p.sendMessage(Main.colorize(prefix + "&ahttps://tinyurl.com/simplechatclearer"));
                		p.sendMessage(Main.colorize(prefix + "&5====== &c! &7[&dUPDATE ALERT&7] &c! &5======"));
                	}
                }
			}
		}, 6000L, 6000L);
	}

	
}
