// Stand-in for Spigot's Server: the online players, plug-ins, channels and console of one server in memory.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final List<Player> players = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final Messenger messenger = new Messenger();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender() {};
	public final List<String> commands = new ArrayList<>();
	public boolean stopped;

	public List<Player> getOnlinePlayers() {
		return players;
	}

	/**
	 * Matches whole names, ignoring case; Bukkit also falls back to the closest name prefix.
	 */
	public Player getPlayer(String name) {
		for (Player p : players)
			if (p.getName().equalsIgnoreCase(name)) return p;
		return null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Records the command without running it.
	 */
	public boolean dispatchCommand(CommandSender sender, String command) {
		System.out.println("[Console] " + command);
		return commands.add(command);
	}

	public void shutdown() {
		System.out.println("[Servidor] desligado");
		stopped = true;
	}
}
