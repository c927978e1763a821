// Stand-in for JDA's Message: an embed sent to a channel, with the reactions added to it.
package net.dv8tion.jda.api.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import net.dv8tion.jda.api.requests.RestAction;

public class Message {

	private static final AtomicLong ids = new AtomicLong();
	private final MessageChannel channel;
	/**
	 * Ids count up from 1 across all channels, unlike Discord's snowflake ids.
	 */
	private final String id = String.valueOf(ids.incrementAndGet());
	public final MessageEmbed embed;
	public final List<String> reactions = new ArrayList<>();

	Message(MessageChannel channel, MessageEmbed embed) {
		this.channel = channel;
		this.embed = embed;
	}

	public String getId() {
		return id;
	}

	public MessageChannel getChannel() {
		return channel;
	}

	public Guild getGuild() {
		return channel.getGuild();
	}

	public RestAction<Void> addReaction(Emote emote) {
		return addReaction(emote.getId());
	}

	public RestAction<Void> addReaction(String emoji) {
		return new RestAction<>(() -> {
			reactions.add(emoji);
			return null;
		});
	}

	public RestAction<Void> delete() {
		return new RestAction<>(() -> {
			channel.messages.remove(this);
			return null;
		});
	}
}
