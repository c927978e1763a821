/*
 * Bukkit server entry point. It stores itself for getInstance, writes the default config and has
 * BukkitLoader fill ConfigAll. With ConfigAll.BUNGEECORD set it only opens the BungeeCord plugin
 * channel and does not start the bot; otherwise it starts the bot itself in server mode. Both
 * modes register the join/quit and restriction listeners, and shutdown mirrors the proxy plugin.
 */
package imax.net.discord;

import imax.net.discord.bungee.PluginCommunication;
import imax.net.discord.events.JoinAndQuitEvent;
import imax.net.discord.events.OtherEvents;
import imax.net.discord.jda.BotJDA;
import imax.net.discord.utils.BukkitLoader;
import imax.net.discord.utils.ConfigAll;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class DiscordMain extends JavaPlugin {
	
	static DiscordMain instance;
	
	public static DiscordMain getInstance() {
		return instance;
	}
	
	@Override
    public void onEnable() {
    	instance = this;
        saveDefaultConfig();
        new BukkitLoader();
        // BUNGEECORD is read here, so BukkitLoader must have filled ConfigAll first.
        if (ConfigAll.BUNGEECORD) {
        	this.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
    		this.getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", new PluginCommunication());
        }else {new BotJDA().startBot(false);}
        registryEvents();
    }
    
    public void registryEvents() {
    	final PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new JoinAndQuitEvent(), this);
        pm.registerEvents(new OtherEvents(), this);
    }
    
    @Override
    public void onDisable() {
        try {
        	// Deleting the tracked messages is queued before the bot shuts down, so the requests
        	// are submitted while the connection still exists.
        	if (ConfigAll.message.size() > 0) {
        		ConfigAll.message.forEach((m,p)->{
        			m.delete().queue();
        		});
        	}
        	if (BotJDA.jda != null) BotJDA.jda.shutdown();
        }catch (Exception ignored) {
        }
        // SHUTDOWN comes from config and stops the whole server once the plugin is disabled.
        if (ConfigAll.SHUTDOWN) getServer().shutdown();
    }
    
    
}
