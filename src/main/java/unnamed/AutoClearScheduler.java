/*
 * Schedules a repeating main-thread task that sends 50 blank lines to everyone, then broadcasts
 * prefix plus auto_cleared. interval is in seconds, so 30 gives 600 ticks.
 */
package unnamed;

import me.bralelio.scc.Main;

import org.bukkit.Bukkit;

public final class AutoClearScheduler {

	public static void startAutoClear() {


		Bukkit.getServer().getScheduler().runTaskTimer(Main.getInstance(), new Runnable()
		{
			public final void run()
			{
				for (int i = 0; i < 50; i++) Bukkit.broadcastMessage("");
				Bukkit.broadcastMessage(Main.colorize(Main.getInstance().prefix +  Main.getInstance().getConfig().getString("auto_cleared")));
			}
		}, Main.getInstance().getConfig().getInt("interval")*20, Main.getInstance().getConfig().getInt("interval")*20);
	}

	
}
