/*
 * Authorizes the player named in a plugin message when the message starts with the secret token.
 */
package imax.net.discord.bungee;

import com.google.common.io.ByteStreams;

import imax.net.discord.utils.BukkitLoader;
import imax.net.discord.utils.ConfigAll;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class PluginCommunication implements PluginMessageListener {

	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
		// E.g. "abc/Steve" gives ["abc", "Steve"]; the name is taken from the last field.
		String[] data = ByteStreams.newDataInput(message).readUTF().split("/");
		if (data[0].equals(ConfigAll.SECRET_TOKEN)) BukkitLoader.addAutorized(Bukkit.getPlayer(data[data.length - 1]));
	}

}
