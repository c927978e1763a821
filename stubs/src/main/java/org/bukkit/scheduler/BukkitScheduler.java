// Stand-in for Spigot's BukkitScheduler: runs a task on the server thread, here at once.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	public void runTask(JavaPlugin plugin, Runnable task) {
		task.run();
	}
}
