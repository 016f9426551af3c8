// Stand-in for the Bukkit API, not the real one: repeating tasks in ticks, advanced by the host.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long now;

	/** Runs the task after delay ticks, then every period ticks. */
	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, now + Math.max(1, delay), Math.max(1, period)));
	}

	/** Advances the given number of ticks, running each task as it falls due. */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			now++;
			for (Task task : new ArrayList<>(tasks)) {
				if (task.next == now) {
					task.next += task.period;
					task.run.run();
				}
			}
		}
	}

	private static final class Task {

		private final Runnable run;
		private final long period;
		private long next;

		Task(Runnable run, long next, long period) {
			this.run = run;
			this.next = next;
			this.period = period;
		}
	}
}
