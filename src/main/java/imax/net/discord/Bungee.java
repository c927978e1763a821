/*
 * BungeeCord proxy entry point. On enable it points the shared config path at config.yml in the
 * data folder, copies the bundled configbungee.yml there when it is absent, has BungeeLoader read
 * the settings into ConfigAll, starts the bot in proxy mode and registers the proxy listener. On
 * disable it deletes each tracked Discord message, shuts the bot down and may stop the proxy.
 */
package imax.net.discord;

import imax.net.discord.bungee.BungeeLoader;
import imax.net.discord.events.BungeeEvents;
import imax.net.discord.jda.BotJDA;
import imax.net.discord.utils.ConfigAll;

import java.io.File;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Bungee extends Plugin {
	
	public static File configFile;
	
	@Override
    public void onEnable() {
        // Must be set before load() and BungeeLoader, because both read this static path.
        configFile = new File(getDataFolder() , "config.yml");
        load();
        new BungeeLoader();
        new BotJDA().startBot(true);
        getProxy().getPluginManager().registerListener(this, new BungeeEvents());
    }
	
	public void load() {
		try {
            if (!configFile.exists()) {
                getDataFolder().mkdir();
                Files.copy(getResourceAsStream("configbungee.yml"), configFile.toPath());
            }
            // The parsed result is discarded, so this call only logs a malformed file;
            // BungeeLoader parses the file again to read values.
            ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	@Override
    public void onDisable() {
        try {
        	if (ConfigAll.message.size() > 0) {
        		ConfigAll.message.forEach((m, p) ->{
        			m.delete().queue();
        		});
        	}
        	if (BotJDA.jda != null) {
        		BotJDA.jda.shutdown();
			}
        }catch (Exception ignored) {
        }
        // Still runs when the cleanup above throws, because that catch swallows the error.
        if (ConfigAll.SHUTDOWN) getProxy().stop();
    }
	
}
