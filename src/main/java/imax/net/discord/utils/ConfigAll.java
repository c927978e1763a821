/*
 * Holds the plugin's settings and runtime state as public static fields that every caller shares,
 * so no instance is needed. BukkitLoader's constructor fills the settings from the config, and
 * until it runs they are null or false.
 */
package imax.net.discord.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dv8tion.jda.api.entities.Message;

public class ConfigAll {
    /**
     * Maps each player name to the ID string under Contas.<name>.ID; its keys decide who can be
     * verified.
     */
    public static HashMap<String, String> users = new HashMap<>();
    /**
     * Holds the UUIDs of listed players who passed verification; isAutorized checks membership
     * with a linear scan.
     */
    public static ArrayList<UUID> verified = new ArrayList<>();

    public static Map<Message, String> message = new ConcurrentHashMap<>();

    //Discord variables
    public static String TOKEN;
    public static String EMOJI_SIM;
    public static String EMOJI_NAO;
    public static String MENSAGEM;
    public static String PERMISSION;
    public static String KICK_SCREEN;
    public static String SERVER;
    public static String CANAL;
    public static String TITULO;
    public static String FOOTER;
    public static String IMAGE_LINK;
    public static String COLOR;
    public static String RICH_PRESENCE;
    public static String SECRET_TOKEN;

    public static String LOGGER_CHANNEL;
    public static String LOGGER_MESSAGE;
    public static String LOGGER_TITLE;
    public static String LOGGER_FOOTER;
    public static String LOGGER_IMAGELINK;
    public static String LOGGER_COLOR;

    //Extra variables
    public static String BAN_COMMAND;
    public static boolean SHUTDOWN;
    public static boolean BUNGEECORD;
    public static boolean DIRECT_MESSAGE;
    public static boolean LOGGER;
    public static boolean RICH_PRESENCE_ENABLE;
}
