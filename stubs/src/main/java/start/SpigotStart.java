// Stand-in for the Spigot server's start: loads the plug-in jar from ../target and lets one staff member join, get approved on Discord and leave.
package start;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.function.Function;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.TextChannel;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SpigotStart {

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.setServer(server);
		// Only the first jar in ../target is loaded, not every jar of a plugins folder as Spigot
		// does.
		File jar = new File("../target").listFiles((dir, name) -> name.endsWith(".jar"))[0];
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, SpigotStart.class.getClassLoader());
		FileConfiguration description = new FileConfiguration(loader.getResourceAsStream("plugin.yml"));
		File configFile = new File("plugins/" + description.getString("name"), "config.yml");
		configFile.getParentFile().mkdirs();
		String defaults = new String(loader.getResourceAsStream("config.yml").readAllBytes(), "UTF-8");
		// The config.yml is written with a bot token filled in before enabling, while a real
		// server leaves that file to the plug-in.
		Files.writeString(configFile.toPath(), defaults.replace("  Token: ''", "  Token: 'token-do-bot'"));
		FileConfiguration config = new FileConfiguration(new FileInputStream(configFile));

		System.out.println("[Servidor] ativando " + description.getString("main") + " de " + jar);
		// The plug-in is built with its no-argument constructor in a plain URLClassLoader instead
		// of Spigot's plug-in loader.
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
		server.getPluginManager().enablePlugin(plugin);
		JDA jda = (JDA) loader.loadClass("imax.net.discord.jda.BotJDA").getField("jda").get(null);

		Player steve = new Player("Steve", "127.0.0.1", config.getString("Security.Permission"));
		server.getOnlinePlayers().add(steve);
		System.out.println("[Servidor] Steve entrou");
		server.getPluginManager().callEvent(new PlayerJoinEvent(steve));
		Message message = posted(jda, config::getString);
		play(server, steve);

		approve(jda, config::getString, message);
		TextChannel log = channel(jda, config::getString, "DiscordBot.Log-Channel");
		System.out.println("[Discord] log em #" + log.getId() + ": " + log.messages.get(0).embed.description);
		play(server, steve);

		server.getPluginManager().callEvent(new PlayerQuitEvent(steve));
		server.getOnlinePlayers().remove(steve);
		System.out.println("[Servidor] Steve saiu; presença do bot: " + jda.getPresence().activity.getName());
		server.getPluginManager().disablePlugin(plugin);
		System.out.println("[Servidor] plug-in desativado; bot desligado: " + jda.shutdown);
	}

	static TextChannel channel(JDA jda, Function<String, String> setting, String key) {
		return (TextChannel) jda.getGuildById(setting.apply("DiscordBot.Server")).getGuildChannelById(Long.parseLong(setting.apply(key)));
	}

	static Message posted(JDA jda, Function<String, String> setting) {
		TextChannel channel = channel(jda, setting, "DiscordBot.Canal");
		Message message = channel.messages.get(0);
		System.out.println("[Discord] bot postou em #" + channel.getId() + " com as reações " + message.reactions + ":\n" + message.embed.description + "\n" + message.embed.footer);
		return message;
	}

	static void approve(JDA jda, Function<String, String> setting, Message message) {
		System.out.println("[Discord] usuário " + setting.apply("Contas.Steve.ID") + " reage com o emote Sim");
		jda.react(setting.apply("Contas.Steve.ID"), message, setting.apply("DiscordBot.Emoji.Sim"));
		System.out.println("[Discord] embed pendente apagado: " + message.getChannel().messages.isEmpty());
	}

	static void play(Server server, Player player) {
		Location from = player.getLocation(), to = new Location();
		player.teleport(to);
		server.getPluginManager().callEvent(new PlayerMoveEvent(player, from));
		AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player);
		server.getPluginManager().callEvent(chat);
		System.out.println("[Servidor] " + player.getName() + " anda: " + (player.getLocation() == to ? "sim" : "não, volta ao lugar") + "; chat: " + (chat.isCancelled() ? "cancelado" : "enviado"));
	}
}
