// Stand-in for the game server's API: repeating tasks, run as the server's ticks go by (20 a second).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Map<Integer, long[]> times = new LinkedHashMap<>();
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
	private long tick;
	private int lastId;

	/** A delay of 0 runs the task first on the next tick. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, task);
		times.put(lastId, new long[] { tick + Math.max(1, delay), period });
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public boolean isQueued(int id) {
		return tasks.containsKey(id);
	}

	public void advance(int ticks) {
		for (int t = 0; t < ticks; t++) {
			tick++;
			for (Integer id : new ArrayList<>(tasks.keySet())) {
				long[] time = times.get(id);
				if (tasks.containsKey(id) && time[0] <= tick) {
					time[0] += time[1];
					try {
						tasks.get(id).run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
