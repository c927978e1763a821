// Stand-in for the BungeeCord proxy's start: a mocked proxy whose real PluginManager loads the plug-in jar from ../target and lets one staff member connect, get approved on Discord and leave.
package start;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import net.dv8tion.jda.api.JDA;
import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeStart {

	public static void main(String[] args) throws Exception {
		BungeeCord proxy = mock(BungeeCord.class);
		ProxyServer.setInstance(proxy);
		when(proxy.getLogger()).thenReturn(Logger.getLogger("BungeeCord"));
		PluginManager pluginManager = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(pluginManager);
		doAnswer(i -> print("[Proxy] desligado")).when(proxy).stop();

		// Plug-ins are loaded from ../target here instead of from the proxy's own plugins folder.
		when(proxy.getPluginsFolder()).thenReturn(new File("../target"));
		pluginManager.detectPlugins(proxy.getPluginsFolder());
		pluginManager.loadPlugins();
		Plugin plugin = pluginManager.getPlugins().iterator().next();
		File configFile = new File(plugin.getDataFolder(), "config.yml");
		plugin.getDataFolder().mkdirs();
		String defaults = new String(plugin.getResourceAsStream("configbungee.yml").readAllBytes(), "UTF-8");
		// The default config is written with two settings replaced before the plug-in is enabled,
		// which a real proxy start does not do.
		Files.writeString(configFile.toPath(), defaults.replace("  Token: ''", "  Token: 'token-do-bot'").replace("ShutDownServer: false", "ShutDownServer: true"));
		Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);

		ServerInfo lobby = mock(ServerInfo.class);
		doAnswer(i -> print("[Proxy] para o servidor do jogador, canal " + i.getArgument(0) + ": " + ByteStreams.newDataInput(i.<byte[]>getArgument(1)).readUTF())).when(lobby).sendData(anyString(), any(byte[].class));
		Server server = mock(Server.class);
		when(server.getInfo()).thenReturn(lobby);
		ProxiedPlayer steve = mock(ProxiedPlayer.class);
		when(steve.getName()).thenReturn("Steve");
		when(steve.getUniqueId()).thenReturn(UUID.randomUUID());
		when(steve.getAddress()).thenReturn(new InetSocketAddress("127.0.0.1", 25565));
		when(steve.hasPermission(config.getString("Security.Permission"))).thenReturn(true);
		when(steve.isConnected()).thenReturn(true);
		when(steve.getServer()).thenReturn(server);
		doAnswer(i -> print("[Proxy] Steve desconectado: " + i.getArgument(0))).when(steve).disconnect(anyString());
		when(proxy.getPlayers()).thenReturn(List.of(steve));
		when(proxy.getPlayer("Steve")).thenReturn(steve);
		when(proxy.getOnlineCount()).thenReturn(1);

		System.out.println("[Proxy] ativando " + plugin.getDescription().getMain() + " de " + plugin.getFile());
		pluginManager.enablePlugins();
		System.out.println("[Proxy] Secret-Token gerado: " + ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile).getString("Secret-Token"));
		JDA jda = (JDA) plugin.getClass().getClassLoader().loadClass("imax.net.discord.jda.BotJDA").getField("jda").get(null);

		System.out.println("[Proxy] Steve conectou");
		pluginManager.callEvent(new ServerSwitchEvent(steve, null));
		SpigotStart.approve(jda, config::getString, SpigotStart.posted(jda, config::getString));
		System.out.println("[Proxy] Steve troca de servidor");
		pluginManager.callEvent(new ServerSwitchEvent(steve, lobby));

		pluginManager.callEvent(new PlayerDisconnectEvent(steve));
		System.out.println("[Proxy] Steve saiu; presença do bot: " + jda.getPresence().activity.getName());
		// onDisable is called directly here rather than by the plugin manager when the proxy shuts
		// down.
		plugin.onDisable();
		System.out.println("[Proxy] plug-in desativado; bot desligado: " + jda.shutdown);
	}

	static Object print(String line) {
		System.out.println(line);
		return null;
	}
}
