// Stand-in for JDA's Guild: a Discord server whose text channels and emotes exist for the ids asked.
package net.dv8tion.jda.api.entities;

import java.util.HashMap;
import java.util.Map;

public class Guild {

	private final Map<Long, TextChannel> channels = new HashMap<>();

	public String getIconUrl() {
		return null;
	}

	public GuildChannel getGuildChannelById(long id) {
		// Any id gives a channel here; JDA gives null for an unknown one.
		return channels.computeIfAbsent(id, i -> new TextChannel(this, String.valueOf(i)));
	}

	public Emote getEmoteById(String id) {
		return new Emote(id);
	}
}
