/*
 * Runs the Discord bot that asks players to confirm a login. startBot builds the shared JDA client
 * and registers one reaction listener. The static helpers then build an embed from ConfigAll
 * templates and post it to the linked user's DMs or to a guild channel. Each posted prompt is
 * recorded in ConfigAll.message against the player name, which is how the listeners find the
 * player when someone reacts. startBot must run first, since every helper reads jda.
 */
package imax.net.discord.jda;

import imax.net.discord.utils.ConfigAll;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.security.auth.login.LoginException;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.JDABuilder;
import net.dv8tion.jda.api.OnlineStatus;
import net.dv8tion.jda.api.entities.Activity;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.GuildChannel;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

public class BotJDA extends ListenerAdapter {
    public static JDA jda;

    /**
     * Returns a status text instead of throwing. The flag registers BungeeReact for a proxy or
     * ReactEvent for a Bukkit server, so only one of them answers reactions.
     */
    public String startBot(boolean bungee) {
        try {

            JDABuilder builder = JDABuilder.createDefault(ConfigAll.TOKEN);
            builder.addEventListeners(this);

            if (bungee) {
                builder.addEventListeners(new BungeeReact());
            } else {
                builder.addEventListeners(new ReactEvent());
            }


            builder.setAutoReconnect(true);
            // A LoginException from build, such as for a rejected token, lands in the catch and
            // yields the error text.
            jda = builder.build();

            presenceUpdate(0);

            return "Bot iniciado com sucesso!";
        } catch (LoginException e) {
            e.printStackTrace();
        }

        return "Ocorreu um erro!";
    }

    /**
     * Does nothing unless rich presence is enabled; %on% becomes the count, so "%on% online" with
     * 7 gives "7 online". A failure only prints a line, so it never stops the caller.
     */
    public static void presenceUpdate(int online) {


        try {


        if (ConfigAll.RICH_PRESENCE_ENABLE) {
            jda.getPresence().setStatus(OnlineStatus.ONLINE);

            Activity act = Activity.playing(ConfigAll.RICH_PRESENCE.replace("%on%", "" + online));

            jda.getPresence().setPresence(act, false);
        }

        }
        catch (Exception e) {
            System.out.println("Rich-presence error.");
        }



    }

    public static Guild getGuild(String ID) {
        return jda.getGuildById(ID);
    }

    /**
     * If the guild is not in the client's cache, g is null and the second call throws
     * NullPointerException.
     */
    public static GuildChannel getChannel(long gID, long ID) {
        Guild g = jda.getGuildById(gID);
        return g.getGuildChannelById(ID);
    }








    /**
     * Builds the prompt once, with the guild icon as author icon; DIRECT_MESSAGE then picks the
     * target. Both targets skip players with no linked Discord id in ConfigAll.users.
     */
    public static void sendMessage(String pname, String IP) {

        EmbedBuilder embed = getEmbed(pname, IP, getGuild(ConfigAll.SERVER).getIconUrl());

        if (ConfigAll.DIRECT_MESSAGE) {
            sendInDirect(pname, IP, embed);
        } else {
            sendChannel(pname, IP, embed);

        }





    }

    /**
     * Posts an informational embed to LOGGER_CHANNEL after an approval; unlike prompts it gets no
     * reactions and is not tracked in ConfigAll.message.
     */
    public static void sendLog(String pname, String IP) {

        EmbedBuilder embed = new EmbedBuilder();

        String channel = ConfigAll.LOGGER_CHANNEL;
        String guild = ConfigAll.SERVER;



        Date data = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");


        embed.setAuthor(ConfigAll.LOGGER_TITLE, null, getGuild(guild).getIconUrl());
        embed.setThumbnail(ConfigAll.LOGGER_IMAGELINK.replace("%player%", pname));
        embed.setDescription(ConfigAll.LOGGER_MESSAGE.replace("%IP%", IP).replace("%player%", pname).replace("%n%", "\n"));
        embed.setFooter(ConfigAll.LOGGER_FOOTER.replace("%data%", dateFormat.format(data)).replace("%IP%", IP).replace("%player%", pname));
        // Color.decode takes forms like "#FF0000" and throws NumberFormatException on text it
        // cannot parse.
        embed.setColor(Color.decode(ConfigAll.LOGGER_COLOR));


        // The cast requires the configured id to be a text channel; any other type throws
        // ClassCastException here, outside the try.
        TextChannel ch = (TextChannel) getChannel(Long.valueOf(guild), Long.valueOf(channel));


        try {
            ch.sendMessage(embed.build()).queue();
        } catch (Exception e) {
          e.printStackTrace();
        }


    }

    /**
     * %player% and %IP% are substituted, %n% becomes a newline in the description and %data% the
     * current day/month/year; for player Alex, "Login of %player%" becomes "Login of Alex".
     */
    public static EmbedBuilder getEmbed(String pname, String IP, String guildURL) {

        EmbedBuilder embed = new EmbedBuilder();

        Date data = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        embed.setAuthor(ConfigAll.TITULO, null, guildURL);
        embed.setThumbnail(ConfigAll.IMAGE_LINK.replace("%player%", pname));
        embed.setDescription(ConfigAll.MENSAGEM.replace("%IP%", IP).replace("%player%", pname).replace("%n%", "\n"));
        embed.setFooter(ConfigAll.FOOTER.replace("%data%", dateFormat.format(data)).replace("%IP%", IP).replace("%player%", pname));
        embed.setColor(Color.decode(ConfigAll.COLOR));

        return embed;
    }

    public static void sendInDirect(String pname, String IP, EmbedBuilder embed) {
        if (!ConfigAll.users.containsKey(pname)) return;
        String id = ConfigAll.users.get(pname);
        // Three chained async steps on JDA threads: fetch the user, open the DM channel, send. If
        // any step fails, no reactions are added and nothing is tracked.
        jda.retrieveUserById(id).queue(
                user -> user.openPrivateChannel().queue(
                        channel -> channel.sendMessage(embed.build()).queue(m -> {

                            // These Unicode names are what the listeners' private-channel branch
                            // compares.
                            m.addReaction("✅").queue();
                            m.addReaction("❌").queue();


                            // Tracked only once the message exists, so its id is the one reaction
                            // events carry.
                            ConfigAll.message.put(m, pname);
                        })));



    }

    public static void sendChannel(String pname, String IP, EmbedBuilder embed) {
        if (!ConfigAll.users.containsKey(pname)) return;

            TextChannel ch = (TextChannel) getChannel(Long.valueOf(ConfigAll.SERVER), Long.valueOf(ConfigAll.CANAL));


            try {
                ch.sendMessage(embed.build()).queue(m -> {

                    // Custom guild emotes by id, matching the id comparison in the listeners'
                    // channel branch.
                    m.addReaction(m.getGuild().getEmoteById(ConfigAll.EMOJI_SIM)).queue();
                    m.addReaction(m.getGuild().getEmoteById(ConfigAll.EMOJI_NAO)).queue();


                    ConfigAll.message.put(m, pname);
                });
            } catch (Exception e) {
              e.printStackTrace();
            }








    }


}
