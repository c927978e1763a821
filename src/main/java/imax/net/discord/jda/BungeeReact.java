/*
 * Handles reactions to login prompts on a BungeeCord proxy. It finds the reacted message in
 * ConfigAll.message, then approves or kicks the matching player through BungeeLoader. In either
 * case it drops the prompt and deletes it. Approval also sends a plugin message to the player's
 * backend server and, when logging is on, a log embed through BotJDA.
 */
package imax.net.discord.jda;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import imax.net.discord.bungee.BungeeLoader;
import imax.net.discord.utils.ConfigAll;

import java.util.Collection;
import java.util.Map;

import net.dv8tion.jda.api.entities.ChannelType;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;
import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class BungeeReact extends ListenerAdapter {



    public void onMessageReactionAdd(MessageReactionAddEvent e) {


        // Any exception ends handling silently, such as dereferencing getPlayer's null result for
        // a player who left. This leaves the prompt tracked.
        try {


            // The bot's own reactions, added when each prompt is sent, also fire this event and
            // must not count as answers.
            if (e.getUser().isBot()) {
                return;
            }

            // Channel mode: the reaction must be on a tracked prompt and come from the Discord
            // user linked to that prompt's player.
            if (!ConfigAll.DIRECT_MESSAGE && e.getTextChannel().getId().equals(ConfigAll.CANAL)) {


                for (Map.Entry<Message, String> v : ConfigAll.message.entrySet()) {
                    Message m = v.getKey();

                    String pname = v.getValue();

                    if (e.getMessageId().equals(m.getId()) && e.getUser().getId().equals(ConfigAll.users.get(pname))) {


                        // Compares custom emote ids. Any other emoji from the linked user still
                        // reaches the removal below, clearing the prompt without approving or
                        // kicking.
                        if (e.getReactionEmote().getId().equalsIgnoreCase(ConfigAll.EMOJI_SIM)) {
                            BungeeLoader.addAutorized(BungeeCord.getInstance().getPlayer(pname));
                            sendCustomData(BungeeCord.getInstance().getPlayer(pname));

                            if (ConfigAll.LOGGER) {
                                BotJDA.sendLog(pname, BungeeCord.getInstance().getPlayer(pname).getAddress().getHostName());
                            }
                        } else if (e.getReactionEmote().getId().equalsIgnoreCase(ConfigAll.EMOJI_NAO)) {
                            BungeeLoader.kickPlayer(BungeeCord.getInstance().getPlayer(pname));
                        }


                        // Once the entry is removed and the message deleted, a later reaction
                        // finds no match.
                        ConfigAll.message.remove(m);
                        m.delete().queue();


                    }
                }
            } else if ((e.isFromType(ChannelType.PRIVATE) && e.getUser() == null) ||
                    (e.isFromType(ChannelType.PRIVATE) && !e.getUser().isBot())) {


                // DM mode matches by message id alone, since only the bot and the linked user
                // share that private channel.
                for (Map.Entry<Message, String> v : ConfigAll.message.entrySet()) {

                    if (e.getMessageId().equals(v.getKey().getId())) {

                        Message m = v.getKey();


                        // Compared by Unicode name, the pair added in BotJDA.sendInDirect.
                        if (e.getReactionEmote().getName().equals("✅")) {
                            BungeeLoader.addAutorized(BungeeCord.getInstance().getPlayer(v.getValue()));
                            sendCustomData(BungeeCord.getInstance().getPlayer(v.getValue()));

                            if (ConfigAll.LOGGER) {
                                BotJDA.sendLog(v.getValue(), BungeeCord.getInstance().getPlayer(v.getValue()).getAddress().getHostName());
                            }

                        } else if (e.getReactionEmote().getName().equals("❌")) {
                            BungeeLoader.kickPlayer(BungeeCord.getInstance().getPlayer(v.getValue()));
                        }

                        ConfigAll.message.remove(m);
                        m.delete().queue();

                    }
                }


            }


        } catch (Exception ignored) {

        }
    }












    /**
     * Sends the token, a slash and the player name, written twice as UTF strings, on the
     * BungeeCord channel to the player's current server. It is skipped when nobody is online,
     * because plugin messages travel over a player connection.
     */
    public static void sendCustomData(ProxiedPlayer player) {
        Collection<ProxiedPlayer> networkPlayers = ProxyServer.getInstance().getPlayers();
        if (networkPlayers == null || networkPlayers.isEmpty())
            return;
        ByteArrayDataOutput out = ByteStreams.newDataOutput();

        String msg = ConfigAll.SECRET_TOKEN + "/" + player.getName();

        out.writeUTF(msg);
        out.writeUTF(msg);

        player.getServer().getInfo().sendData("BungeeCord", out.toByteArray());
    }



}
