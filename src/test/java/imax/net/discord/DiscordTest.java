package imax.net.discord;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import imax.net.discord.bungee.BungeeLoader;
import imax.net.discord.events.BungeeEvents;
import imax.net.discord.jda.BotJDA;
import imax.net.discord.jda.BungeeReact;
import imax.net.discord.utils.ConfigAll;

import java.awt.Color;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageChannel;
import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.ArgumentCaptor;

class DiscordTest {

	/**
	 * The guild, the channel that holds pending embeds, and the channel that gets a log embed
	 * after approval.
	 */
	static final long GUILD = 100000000000000001L, CANAL = 100000000000000002L, LOG = 100000000000000003L;
	/**
	 * SIM and NAO are emote ids added as reactions; ID is the user whose reactions count, while
	 * "999" is ignored.
	 */
	static final String SIM = "100000000000000004", NAO = "100000000000000005", ID = "100000000000000006";
	/**
	 * A relative path, so the file lands in the project tree, not in the TempDir.
	 */
	static final Path CONFIG = Path.of("plugins/ImaxDiscord/config.yml");
	/**
	 * All tests share this mock, so stubs that proxied() adds in one test stay in later tests.
	 */
	static final BungeeCord proxy = mock(BungeeCord.class);
	/**
	 * One flag per event, in the order blocked() fires them; true means the action was stopped.
	 */
	static final List<Boolean> LOCKED = Collections.nCopies(7, true), FREE = Collections.nCopies(7, false);
	Server server;
	DiscordMain plugin;
	@TempDir
	Path dir;

	@BeforeAll
	static void proxy() {
		// Makes the stub BungeeCord.getInstance, which casts ProxyServer's instance, return the
		// mock.
		ProxyServer.setInstance(proxy);
	}

	/**
	 * ConfigAll and BotJDA are static, so without this reset one test's pending embeds, approvals
	 * and bot would carry into the next test.
	 */
	@BeforeEach
	void reset() {
		Bukkit.setServer(server = new Server());
		ConfigAll.users.clear();
		ConfigAll.verified.clear();
		ConfigAll.message.clear();
		BotJDA.jda = null;
	}

	/**
	 * Fills in the empty bot token so the stub builder can log in, then applies the changes as
	 * search and replacement pairs, e.g. ("PrivateMessage: false", "PrivateMessage: true"); a
	 * search text that is absent changes nothing.
	 */
	static String settings(String resource, String... changes) throws Exception {
		String yml = Files.readString(Path.of("src/main/resources", resource)).replace("  Token: ''", "  Token: 'bot'");
		for (int i = 0; i < changes.length; i += 2) yml = yml.replace(changes[i], changes[i + 1]);
		return yml;
	}

	/**
	 * The config is written before enabling so the plugin reads the edited file; the instance is
	 * kept for disablePlugin.
	 */
	void enable(String... changes) throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, settings("config.yml", changes));
		server.getPluginManager().enablePlugin(plugin = new DiscordMain());
	}

	/**
	 * The player is added before the event so Player.isOnline and Bukkit.getPlayer find it inside
	 * handlers.
	 */
	Player join(String name, String... permissions) {
		Player p = new Player(name, "127.0.0.1", permissions);
		server.getOnlinePlayers().add(p);
		server.getPluginManager().callEvent(new PlayerJoinEvent(p));
		return p;
	}

	void quit(Player p) {
		server.getOnlinePlayers().remove(p);
		server.getPluginManager().callEvent(new PlayerQuitEvent(p));
	}

	/**
	 * Moves the player to a new Location, then fires each guarded event. The move counts as
	 * blocked only if a handler put back the very same from object, compared by reference; the
	 * other events count as blocked when cancelled. In the damage-by-entity event the player is
	 * the damager.
	 */
	List<Boolean> blocked(Player p) {
		Location from = p.getLocation();
		p.teleport(new Location());
		List<Event> events = List.of(new PlayerMoveEvent(p, from), new PlayerCommandPreprocessEvent(p), new AsyncPlayerChatEvent(p), new EntityDamageEvent(p), new EntityDamageByEntityEvent(p, new Entity()), new PlayerInteractEvent(p), new BlockBreakEvent(p));
		events.forEach(server.getPluginManager()::callEvent);
		return events.stream().map(e -> e instanceof PlayerMoveEvent ? p.getLocation() == from : e.isCancelled()).toList();
	}

	static List<Message> channel(long id) {
		return ((MessageChannel) BotJDA.getChannel(GUILD, id)).messages;
	}

	/**
	 * The stub keeps one private channel per user, so this shows the DMs to ID that the bot has
	 * not deleted.
	 */
	static List<Message> dm() {
		return BotJDA.jda.retrieveUserById(ID).complete().openPrivateChannel().complete().messages;
	}

	@Test
	void startWritesTheDefaultConfigAndStartsTheBot() throws Exception {
		// With no file, the default config is written, and its empty token starts no bot.
		Files.deleteIfExists(CONFIG);
		server.getPluginManager().enablePlugin(new DiscordMain());
		assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(CONFIG));
		assertNull(BotJDA.jda);
		enable();
		assertEquals("0 jogadores online", BotJDA.jda.getPresence().activity.getName());
		assertEquals("Bot iniciado com sucesso!", new BotJDA().startBot(false));
		// A blank token makes the stub builder throw LoginException, so startBot returns the error
		// text.
		ConfigAll.TOKEN = " ";
		assertEquals("Ocorreu um erro!", new BotJDA().startBot(false));
	}

	@Test
	void staffWaitsLockedForTheLinkedUsersApprovalInTheChannel() throws Exception {
		enable();
		Player steve = join("Steve", "discord.staff"), alex = join("Alex");
		// Only Steve's embed exists, as the empty channel after his approval shows.
		Message m = channel(CANAL).get(0);
		assertEquals(List.of(SIM, NAO), m.reactions);
		assertTrue(m.embed.description.startsWith("**Steve** entrou no servidor.\nIP: localhost\n"));
		assertTrue(m.embed.footer.matches("\\d\\d/\\d\\d/\\d{4} - Steve \\(localhost\\)"));
		assertEquals(new Color(0xFFAA00), m.embed.color);
		assertEquals("2 jogadores online", BotJDA.jda.getPresence().activity.getName());
		assertEquals(FREE, blocked(alex));
		assertEquals(LOCKED, blocked(steve));
		// Another user's reaction does nothing; only ID's reaction frees Steve, deletes the embed
		// and posts a green log embed.
		BotJDA.jda.react("999", m, SIM);
		assertEquals(LOCKED, blocked(steve));
		BotJDA.jda.react(ID, m, SIM);
		assertEquals(FREE, blocked(steve));
		assertTrue(channel(CANAL).isEmpty());
		assertEquals(new Color(0x00FF00), channel(LOG).get(0).embed.color);
	}

	@Test
	void refusalAndMissingAccountKickAndBan() throws Exception {
		enable();
		Player steve = join("Steve", "discord.staff"), herobrine = join("Herobrine", "discord.staff");
		// Two staff joined but there is one embed: Herobrine gets none, and his ban is recorded
		// before Steve's refusal.
		assertEquals(1, channel(CANAL).size());
		BotJDA.jda.react(ID, channel(CANAL).get(0), NAO);
		assertEquals("§cVerificação recusada.\n§7Fale com a administração.", steve.kickMessage);
		assertNotNull(herobrine.kickMessage);
		assertEquals(List.of("ban-ip 127.0.0.1 Verificação recusada (Herobrine)", "ban-ip 127.0.0.1 Verificação recusada (Steve)"), server.commands);
		assertTrue(server.getOnlinePlayers().isEmpty() && channel(CANAL).isEmpty() && ConfigAll.message.isEmpty());
	}

	@Test
	void directMessageModeAsksByDmOnlyForLinkedStaff() throws Exception {
		// Direct-message mode uses the unicode ✅ and ❌ instead of emote ids.
		enable("PrivateMessage: false", "PrivateMessage: true");
		Player steve = join("Steve", "discord.staff");
		join("Herobrine", "discord.staff");
		Message m = dm().get(0);
		assertEquals(List.of("✅", "❌"), m.reactions);
		// Herobrine is staff too, yet only Steve's DM is tracked.
		assertEquals(1, ConfigAll.message.size());
		BotJDA.jda.react(ID, m, "✅");
		assertEquals(FREE, blocked(steve));
		assertTrue(dm().isEmpty() && ConfigAll.message.isEmpty());
		assertEquals(1, channel(LOG).size());
	}

	@Test
	void quitAndDisableDropTheApprovalAndThePendingEmbeds() throws Exception {
		enable("Contas:", "Contas:\n  Alex:\n    ID: '7'", "ShutDownServer: false", "ShutDownServer: true");
		Player steve = join("Steve", "discord.staff"), alex = join("Alex", "discord.staff");
		// Alex leaving mid-wait lowers the player count and deletes his embed.
		quit(alex);
		assertEquals("1 jogadores online", BotJDA.jda.getPresence().activity.getName());
		assertEquals(1, channel(CANAL).size());
		BotJDA.jda.react(ID, channel(CANAL).get(0), SIM);
		// Leaving drops the approval, so Steve is locked again.
		quit(steve);
		assertEquals(LOCKED, blocked(steve));
		join("Alex", "discord.staff");
		server.getPluginManager().disablePlugin(plugin);
		assertTrue(channel(CANAL).isEmpty() && BotJDA.jda.shutdown && server.stopped);
	}

	@Test
	void networkModeApprovesOnlyWithTheProxysToken() throws Exception {
		enable("Ativo: false\n  Secret-Token: ''", "Ativo: true\n  Secret-Token: 'abc'");
		assertNull(BotJDA.jda);
		Player steve = join("Steve", "discord.staff");
		ByteArrayDataOutput wrong = ByteStreams.newDataOutput();
		// The first field is not the token, so Steve stays locked.
		wrong.writeUTF("errado/Steve");
		server.getMessenger().dispatchIncomingMessage(steve, "BungeeCord", wrong.toByteArray());
		assertEquals(LOCKED, blocked(steve));
		ProxiedPlayer approved = proxied("Steve", true);
		// Both sides share ConfigAll in this JVM, so the proxy's payload carries abc.
		BungeeReact.sendCustomData(approved);
		server.getMessenger().dispatchIncomingMessage(steve, "BungeeCord", sentToServer(approved).get(0));
		assertEquals(FREE, blocked(steve));
	}

	ProxiedPlayer proxied(String name, boolean staff) {
		// Deep stubs give getServer().getInfo() a mock for sentToServer to verify; each call
		// re-stubs the shared proxy, so getPlayers lists only the newest player.
		ProxiedPlayer p = mock(ProxiedPlayer.class, RETURNS_DEEP_STUBS);
		when(p.getName()).thenReturn(name);
		when(p.getUniqueId()).thenReturn(UUID.randomUUID());
		when(p.getAddress()).thenReturn(new InetSocketAddress("127.0.0.1", 25565));
		when(p.hasPermission("discord.staff")).thenReturn(staff);
		when(p.isConnected()).thenReturn(true);
		when(proxy.getPlayer(name)).thenReturn(p);
		when(proxy.getPlayers()).thenReturn(List.of(p));
		return p;
	}

	static List<byte[]> sentToServer(ProxiedPlayer p) {
		ArgumentCaptor<byte[]> data = ArgumentCaptor.forClass(byte[].class);
		// atLeast(0) never fails, so this only collects every payload sent, in call order.
		verify(p.getServer().getInfo(), atLeast(0)).sendData(eq("BungeeCord"), data.capture());
		return data.getAllValues();
	}

	void loadProxy(String... changes) throws Exception {
		// Set before BungeeLoader is built so it reads the edited file.
		Bungee.configFile = dir.resolve("config.yml").toFile();
		Files.writeString(Bungee.configFile.toPath(), settings("configbungee.yml", changes));
		new BungeeLoader();
		new BotJDA().startBot(true);
	}

	@Test
	void proxyWritesItsSecretTokenOnce() throws Exception {
		loadProxy();
		String token = ConfigAll.SECRET_TOKEN;
		// The token is generated once; a second loader keeps the one saved in the file.
		assertEquals(10, token.length());
		new BungeeLoader();
		assertEquals(token, ConfigAll.SECRET_TOKEN);
		assertTrue(Files.readString(Bungee.configFile.toPath()).contains(token));
	}

	@Test
	void proxyApprovesStaffAndTellsEachServer() throws Exception {
		loadProxy();
		ProxiedPlayer steve = proxied("Steve", true);
		ServerInfo lobby = mock(ServerInfo.class);
		// A switch event that carries a server sends no embed; with null, it does.
		BungeeEvents.playerChange(new ServerSwitchEvent(steve, lobby));
		assertTrue(channel(CANAL).isEmpty());
		BungeeEvents.playerChange(new ServerSwitchEvent(steve, null));
		BotJDA.jda.react("999", channel(CANAL).get(0), SIM);
		assertFalse(BungeeLoader.isAutorized(steve));
		BotJDA.jda.react(ID, channel(CANAL).get(0), SIM);
		assertTrue(BungeeLoader.isAutorized(steve));
		assertEquals(1, channel(LOG).size());
		BungeeEvents.playerChange(new ServerSwitchEvent(steve, lobby));
		// Two payloads have been sent by now; the later one is token/Steve, the form
		// PluginCommunication splits.
		assertEquals(2, sentToServer(steve).size());
		assertEquals(ConfigAll.SECRET_TOKEN + "/Steve", ByteStreams.newDataInput(sentToServer(steve).get(1)).readUTF());
		BungeeEvents.playerLeft(new PlayerDisconnectEvent(steve));
		assertFalse(BungeeLoader.isAutorized(steve));
	}

	@Test
	void proxyRefusalDisconnectsAndLeavingDeletesTheEmbed() throws Exception {
		loadProxy("Contas:", "Contas:\n  Alex:\n    ID: '7'");
		BungeeEvents.playerChange(new ServerSwitchEvent(proxied("Steve", true), null));
		BungeeEvents.playerChange(new ServerSwitchEvent(proxied("Alex", true), null));
		// ConfigAll.message values are player names; one of the two pending players leaves, which
		// deletes his embed.
		BungeeEvents.playerLeft(new PlayerDisconnectEvent(proxy.getPlayer(ConfigAll.message.values().iterator().next())));
		assertEquals(1, channel(CANAL).size());
		String pending = ConfigAll.message.values().iterator().next();
		// The remaining player's own linked id refuses; the test holds whichever player iteration
		// picked.
		BotJDA.jda.react(ConfigAll.users.get(pending), channel(CANAL).get(0), NAO);
		verify(proxy.getPlayer(pending)).disconnect("§cVerificação recusada.\n§7Fale com a administração.");
		assertTrue(channel(CANAL).isEmpty());
	}

	@Test
	void proxyInDirectMessageModeSendsNothingForOrdinaryPlayers() throws Exception {
		loadProxy("PrivateMessage: false", "PrivateMessage: true");
		BungeeEvents.playerChange(new ServerSwitchEvent(proxied("Alex", false), null));
		assertTrue(ConfigAll.message.isEmpty());
		ProxiedPlayer steve = proxied("Steve", true);
		BungeeEvents.playerChange(new ServerSwitchEvent(steve, null));
		BotJDA.jda.react(ID, dm().get(0), "❌");
		verify(steve).disconnect(anyString());
		assertTrue(dm().isEmpty() && ConfigAll.message.isEmpty());
	}
}
