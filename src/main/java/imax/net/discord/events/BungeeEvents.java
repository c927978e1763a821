/*
 * Proxy listener that keeps the bot's presence count current and ties verification state to the
 * connection. On disconnect it removes the player from the verified set and deletes the Discord
 * messages recorded for that name in ConfigAll.message. On a server switch, a verified player's
 * data is sent through BungeeReact, and an unverified player triggers a bot message only on the
 * first connection.
 */
package imax.net.discord.events;

import imax.net.discord.bungee.BungeeLoader;
import imax.net.discord.jda.BotJDA;
import imax.net.discord.jda.BungeeReact;
import imax.net.discord.utils.ConfigAll;

import java.util.Map;

import net.dv8tion.jda.api.entities.Message;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class BungeeEvents implements Listener {

	@EventHandler(priority = EventPriority.HIGH)
	public static void playerLeft(PlayerDisconnectEvent e) {
		BotJDA.presenceUpdate(ProxyServer.getInstance().getOnlineCount());
		if (BungeeLoader.isAutorized(e.getPlayer())) {
			BungeeLoader.removeAutorized(e.getPlayer());
		}

		// Each entry maps a sent Discord message to the player name it was sent for.
		for (Map.Entry<Message, String> m : ConfigAll.message.entrySet()) {
			if (m.getValue().equals(e.getPlayer().getName())) {
				m.getKey().delete().queue();
				ConfigAll.message.remove(m.getKey());
			}
		}

	}

	@EventHandler(priority = EventPriority.HIGH)
	public static void playerChange(ServerSwitchEvent e) {
        BotJDA.presenceUpdate(ProxyServer.getInstance().getOnlineCount());
		// getFrom() is null only on the initial connect, so later server switches by an unverified
		// player do not send another message.
		if (BungeeLoader.isAutorized(e.getPlayer())) {
			BungeeReact.sendCustomData(e.getPlayer());
        } else 
        	if (e.getFrom() == null) BotJDA.sendMessage(e.getPlayer().getName(), e.getPlayer().getAddress().getHostName());
        
	}

}
