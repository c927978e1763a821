// Stand-in for JDA's TextChannel: a text channel of a guild.
package net.dv8tion.jda.api.entities;

public class TextChannel extends MessageChannel implements GuildChannel {

	TextChannel(Guild guild, String id) {
		super(guild, id);
	}
}
