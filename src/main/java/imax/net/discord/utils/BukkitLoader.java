/*
 * Loads the plugin config into ConfigAll's static fields and decides whether each player may stay.
 * The static methods read values the constructor sets, so it must run first. addAutorized and
 * removeAutorized keep ConfigAll.verified, which isAutorized checks. An unlisted holder of the
 * permission is kicked and has the ban command run against them.
 */
package imax.net.discord.utils;

import imax.net.discord.DiscordMain;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class BukkitLoader {
    public BukkitLoader() {
        // Any exception ends loading at the step that failed and is only printed. Fields set
        // before it keep their values, and later ones stay null or false.
        try {
            FileConfiguration cfg = DiscordMain.getInstance().getConfig();
            ConfigAll.TOKEN = cfg.getString("DiscordBot.Token");
            ConfigAll.EMOJI_SIM = cfg.getString("DiscordBot.Emoji.Sim");
            ConfigAll.EMOJI_NAO = cfg.getString("DiscordBot.Emoji.Nao");
            ConfigAll.CANAL = cfg.getString("DiscordBot.Canal");
            ConfigAll.SERVER = cfg.getString("DiscordBot.Server");
            ConfigAll.MENSAGEM = cfg.getString("Embed.Mensagem");
            ConfigAll.TITULO = cfg.getString("Embed.Titulo");
            ConfigAll.FOOTER = cfg.getString("Embed.Footer");
            ConfigAll.IMAGE_LINK = cfg.getString("Embed.ImageLink");
            ConfigAll.COLOR = cfg.getString("Embed.Color");
            ConfigAll.RICH_PRESENCE = cfg.getString("Rich-Presence.Mensagem");
            ConfigAll.BUNGEECORD = cfg.getBoolean("BungeeCoord.Ativo");
            ConfigAll.SECRET_TOKEN = cfg.getString("BungeeCoord.Secret-Token");
            ConfigAll.PERMISSION = cfg.getString("Security.Permission");
            ConfigAll.SHUTDOWN = cfg.getBoolean("Security.ShutDownServer");
            // Turns & colour codes into the § form Minecraft uses for text formatting.
            ConfigAll.KICK_SCREEN = cfg.getString("KickScreen").replace("&", "§");
            ConfigAll.DIRECT_MESSAGE = cfg.getBoolean("Embed.PrivateMessage");
            ConfigAll.BAN_COMMAND = cfg.getString("Ban-Command");
            ConfigAll.LOGGER = cfg.getBoolean("Logs.Ativo");
            ConfigAll.RICH_PRESENCE_ENABLE = cfg.getBoolean("Rich-Presence.Enable");
            ConfigAll.LOGGER_CHANNEL = cfg.getString("DiscordBot.Log-Channel");
            ConfigAll.LOGGER_COLOR = cfg.getString("Logs.Color");
            ConfigAll.LOGGER_FOOTER = cfg.getString("Logs.Footer");
            ConfigAll.LOGGER_IMAGELINK = cfg.getString("Logs.ImageLink");
            ConfigAll.LOGGER_MESSAGE = cfg.getString("Logs.Mensagem");
            ConfigAll.LOGGER_TITLE = cfg.getString("Logs.Titulo");
            // Each direct key under Contas is a player name, mapped to that entry's ID string. If
            // the section is absent, Bukkit returns null and the exception goes to the catch.
            cfg.getConfigurationSection("Contas.").getKeys(false).forEach(key -> ConfigAll.users.put(key, cfg.getString("Contas." + key + ".ID")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void kickPlayer(final Player p) {
        // Runs on the main server thread, because Bukkit calls such as kicking and dispatching
        // commands must run there.
        Bukkit.getScheduler().runTask(DiscordMain.getInstance(), new Runnable() {
            @Override
            public void run() {
                p.kickPlayer(ConfigAll.KICK_SCREEN.replace("%n%", "\n"));
                // Example: a BAN_COMMAND of "ban %player%" for player Steve is dispatched by the
                // console as "ban Steve".
                Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), ConfigAll.BAN_COMMAND.replace("%IP%", p.getAddress().getAddress().getHostAddress()).replace("%player%", p.getName()));
            }
        });
    }

    /**
     * Players without the permission always pass. Holders listed in users pass only once their
     * UUID is in verified. Holders not listed are kicked and rejected.
     */
    public static boolean isAutorized(Player p) {
        if (!ConfigAll.users.containsKey(p.getName()) && p.hasPermission(ConfigAll.PERMISSION)) {
            kickPlayer(p);
            return false;
        } else if (!p.hasPermission(ConfigAll.PERMISSION)) return true;
        return (ConfigAll.verified.contains(p.getUniqueId()));
    }

    public static void verify() {
    }

    /**
     * Only players named in the Contas section get verified, and null or offline players are
     * ignored.
     */
    public static void addAutorized(Player p) {
        if (p == null || !p.isOnline()) {
            return;
        }
        if (ConfigAll.users.containsKey(p.getName())) {
            ConfigAll.verified.add(p.getUniqueId());
        }
    }

    public static void removeAutorized(Player p) {
        ConfigAll.verified.remove(p.getUniqueId());
    }
}
