/*
 * Loads the proxy's YAML config into the static fields of ConfigAll and holds the proxy-side
 * checks for which players have passed verification. The constructor first writes a new
 * ten-character Secret-Token when the stored one is empty, then copies each setting, forces
 * BUNGEECORD to false and maps each account under Contas to its ID. Verified players are tracked
 * by UUID in ConfigAll.verified, which addAutorized fills and removeAutorized clears.
 */
package imax.net.discord.bungee;

import imax.net.discord.Bungee;
import imax.net.discord.utils.ConfigAll;

import java.security.SecureRandom;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeLoader {

	public BungeeLoader() {
		
		try {
			final Configuration configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(Bungee.configFile);
            if (configuration.getString("Secret-Token").equalsIgnoreCase("")) {
                final String token = generateRandomPassword(10);
                configuration.set("Secret-Token", token);
                // Saved before the fields are read, so SECRET_TOKEN below receives the new token.
                ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, Bungee.configFile);
            }
            ConfigAll.TOKEN = configuration.getString("DiscordBot.Token");
            ConfigAll.EMOJI_SIM = configuration.getString("DiscordBot.Emoji.Sim");
            ConfigAll.EMOJI_NAO = configuration.getString("DiscordBot.Emoji.Nao");
            ConfigAll.CANAL = configuration.getString("DiscordBot.Canal");
            ConfigAll.SERVER = configuration.getString("DiscordBot.Server");
            ConfigAll.MENSAGEM = configuration.getString("Embed.Mensagem");
            ConfigAll.TITULO = configuration.getString("Embed.Titulo");
            ConfigAll.FOOTER = configuration.getString("Embed.Footer");
            ConfigAll.IMAGE_LINK = configuration.getString("Embed.ImageLink");
            ConfigAll.COLOR = configuration.getString("Embed.Color");
            ConfigAll.RICH_PRESENCE = configuration.getString("Rich-Presence.Mensagem");
            ConfigAll.PERMISSION = configuration.getString("Security.Permission");
            ConfigAll.SHUTDOWN = configuration.getBoolean("Security.ShutDownServer");
            // Converts & colour codes to the section-sign form that Minecraft clients render.
            ConfigAll.KICK_SCREEN = configuration.getString("KickScreen").replace("&", "§");
            ConfigAll.BUNGEECORD = false;
            ConfigAll.SECRET_TOKEN = configuration.getString("Secret-Token");
            ConfigAll.DIRECT_MESSAGE = configuration.getBoolean("Embed.PrivateMessage");
            ConfigAll.BAN_COMMAND = configuration.getString("Ban-Command");
            ConfigAll.LOGGER = configuration.getBoolean("Logs.Ativo");
            ConfigAll.RICH_PRESENCE_ENABLE = configuration.getBoolean("Rich-Presence.Enable");
            ConfigAll.LOGGER_CHANNEL = configuration.getString("DiscordBot.Log-Channel");
            ConfigAll.LOGGER_COLOR = configuration.getString("Logs.Color");
            ConfigAll.LOGGER_FOOTER = configuration.getString("Logs.Footer");
            ConfigAll.LOGGER_IMAGELINK = configuration.getString("Logs.ImageLink");
            ConfigAll.LOGGER_MESSAGE = configuration.getString("Logs.Mensagem");
            ConfigAll.LOGGER_TITLE  = configuration.getString("Logs.Titulo");
            // Keys under Contas are player names, which isAutorized and addAutorized look up with
            // ProxiedPlayer.getName().
            configuration.getSection("Contas").getKeys().forEach(key->{
               ConfigAll.users.put(key, configuration.getString("Contas." + key + ".ID"));
            });
        }catch (Exception e) {
        	e.printStackTrace();
        }
		
	}
	
	/**
	 * Picks len characters from a 68-character set using SecureRandom. For example, len 10 gives
	 * 68^10 possible tokens.
	 */
	public static String generateRandomPassword(int len)
	{
	  final String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz!@#$%&";

	  final SecureRandom rnd = new SecureRandom();

	  final StringBuilder sb = new StringBuilder(len);
	  for (int i = 0; i < len; i++) 
	    sb.append(chars.charAt(rnd.nextInt(chars.length())));

	  return sb.toString();
	  
	}

	public static void kickPlayer(ProxiedPlayer p) {
		// A %n% in the configured kick text becomes a line break on the disconnect screen.
		p.disconnect(ConfigAll.KICK_SCREEN.replace("%n%", "\n"));
	}
	
	public static boolean isAutorized(ProxiedPlayer p) {
    	// Returns false for a player who has no Contas entry but holds PERMISSION. Any other
    	// player counts as authorized only when their UUID is in verified.
    	if (!ConfigAll.users.containsKey(p.getName()) && p.hasPermission(ConfigAll.PERMISSION)) return false;
    	return ConfigAll.verified.contains(p.getUniqueId());
    }
	
	public static void verify() {
	}

    public static void addAutorized(ProxiedPlayer p) {
    	// Players who have already left are ignored, and only names listed in Contas can be
    	// verified.
    	if (p == null || !p.isConnected()) return;
        if (ConfigAll.users.containsKey(p.getName())) ConfigAll.verified.add(p.getUniqueId());
    }
    
	public static void removeAutorized(ProxiedPlayer p) {
    	// Called on disconnect, so a player must verify again after each reconnect.
    	ConfigAll.verified.remove(p.getUniqueId());
	}
	
}
