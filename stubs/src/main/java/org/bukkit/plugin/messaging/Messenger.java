// Stand-in for Spigot's Messenger: the plug-in channels and the listeners of incoming messages.
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {

	private final Map<String, PluginMessageListener> incoming = new HashMap<>();

	/**
	 * This stub records nothing, while Bukkit validates and registers the outgoing channel.
	 */
	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
	}

	public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
		incoming.put(channel, listener);
	}

	public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
		PluginMessageListener listener = incoming.get(channel);
		if (listener != null) listener.onPluginMessageReceived(channel, source, message);
	}
}
