// Stand-in for JDA's GuildChannel: a channel of a guild.
package net.dv8tion.jda.api.entities;

public interface GuildChannel {
}
