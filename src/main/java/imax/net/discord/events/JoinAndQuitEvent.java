/*
 * Handles joins and quits on the Bukkit server. On join, unless the server runs behind BungeeCord,
 * it updates the bot presence and asks the bot to send a message for any unverified player with
 * their name and host. On quit, in either mode, it updates the presence, drops the player's
 * verification and deletes the Discord messages stored for that name.
 */
package imax.net.discord.events;

import imax.net.discord.jda.BotJDA;
import imax.net.discord.utils.BukkitLoader;
import imax.net.discord.utils.ConfigAll;

import java.util.Map;

import net.dv8tion.jda.api.entities.Message;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinAndQuitEvent implements Listener {
	
	@EventHandler(priority= EventPriority.HIGH)
    public static void onJoin(PlayerJoinEvent e) {
		// In BungeeCord mode DiscordMain does not start the bot here, so the join message is
		// skipped.
		if (!ConfigAll.BUNGEECORD) {
	        BotJDA.presenceUpdate(Bukkit.getOnlinePlayers().size());
	        if (!BukkitLoader.isAutorized(e.getPlayer())) 
	        	BotJDA.sendMessage(e.getPlayer().getName(), e.getPlayer().getAddress().getHostName());	
		}
    }
	
	@EventHandler(priority= EventPriority.HIGH)
    public static void leftPlayer(PlayerQuitEvent e) {
        BotJDA.presenceUpdate(Bukkit.getOnlinePlayers().size());
        if (BukkitLoader.isAutorized(e.getPlayer())) BukkitLoader.removeAutorized(e.getPlayer());
        // Matches by player name, so every message recorded for this player is deleted.
        for (Map.Entry<Message, String> m : ConfigAll.message.entrySet()) {
        	if (m.getValue().equals(e.getPlayer().getName())) {
        		m.getKey().delete().queue();
        		ConfigAll.message.remove(m.getKey());
        	}
        }
    }

}
