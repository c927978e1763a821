/*
 * Handles prompt reactions on a single Bukkit server. A tracked prompt is matched and the player
 * is authorized or kicked through BukkitLoader. The prompt is then removed from ConfigAll.message
 * and deleted. Unlike the proxy version, no plugin message is sent, and the log embed goes out
 * before authorization.
 */
package imax.net.discord.jda;

import imax.net.discord.utils.BukkitLoader;
import imax.net.discord.utils.ConfigAll;

import java.util.Map;

import net.dv8tion.jda.api.entities.ChannelType;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

import org.bukkit.Bukkit;

public class ReactEvent extends ListenerAdapter {



        public void onMessageReactionAdd(MessageReactionAddEvent e) {



            // An exception before the removal is swallowed and leaves the prompt tracked. One
            // example is getHostName on the null that Bukkit.getPlayer returns for an offline
            // player.
            try {


                    // Skips the bot's own reactions placed on each new prompt.
                    if (e.getUser().isBot()) {
                        return;
                    }

                    if (!ConfigAll.DIRECT_MESSAGE && e.getTextChannel().getId().equals(ConfigAll.CANAL)) {


                        for (Map.Entry<Message, String> v : ConfigAll.message.entrySet()) {
                            Message m = v.getKey();

                            String pname = v.getValue();

                            // The reacting account must equal the id linked to pname in
                            // ConfigAll.users, so other guild members cannot answer someone else's
                            // prompt.
                            if (e.getMessageId().equals(m.getId()) && e.getUser().getId().equals(ConfigAll.users.get(pname))) {


                                // Configured custom emote ids decide; another emoji from the
                                // linked user just discards the prompt below.
                                if (e.getReactionEmote().getId().equalsIgnoreCase(ConfigAll.EMOJI_SIM)) {

                                    if (ConfigAll.LOGGER) {
                                        BotJDA.sendLog(pname, Bukkit.getPlayer(pname).getAddress().getHostName());
                                    }

                                    BukkitLoader.addAutorized(Bukkit.getPlayer(pname));

                                } else if (e.getReactionEmote().getId().equalsIgnoreCase(ConfigAll.EMOJI_NAO)) {
                                    BukkitLoader.kickPlayer(Bukkit.getPlayer(pname));
                                }


                                ConfigAll.message.remove(m);




                                m.delete().queue();


                            }
                        }
                    } else if (e.isFromType(ChannelType.PRIVATE)) {

                        // Private prompts match by message id only and compare Unicode emoji
                        // names, the pair added by BotJDA.sendInDirect.
                        for (Map.Entry<Message, String> v : ConfigAll.message.entrySet()) {

                            Message m = v.getKey();
                            String pname = v.getValue();

                            if (e.getMessageId().equals(m.getId())) {

                                if (e.getReactionEmote().getName().equals("✅")) {
                                    BukkitLoader.addAutorized(Bukkit.getPlayer(pname));
                                    if (ConfigAll.LOGGER) {
                                        BotJDA.sendLog(pname, Bukkit.getPlayer(pname).getAddress().getHostName());
                                    }

                                } else if (e.getReactionEmote().getName().equals("❌")) {
                                    BukkitLoader.kickPlayer(Bukkit.getPlayer(pname));
                                }

                                // Runs for any reaction on the prompt, answered or not, so each
                                // prompt is handled once.
                                ConfigAll.message.remove(m);
                                m.delete().queue();

                            }
                        }


                    }


            }
              catch (Exception ignored) {

                }
        }

}
