// Stand-in for JDA's MessageChannel: a channel that keeps the messages sent to it.
package net.dv8tion.jda.api.entities;

import java.util.ArrayList;
import java.util.List;

import net.dv8tion.jda.api.requests.RestAction;

public abstract class MessageChannel {

	private final Guild guild;
	private final String id;
	/**
	 * Not part of JDA: holds every sent message not yet deleted.
	 */
	public final List<Message> messages = new ArrayList<>();

	MessageChannel(Guild guild, String id) {
		this.guild = guild;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public Guild getGuild() {
		return guild;
	}

	public ChannelType getType() {
		return guild == null ? ChannelType.PRIVATE : ChannelType.TEXT;
	}

	public RestAction<Message> sendMessage(MessageEmbed embed) {
		return new RestAction<>(() -> {
			Message message = new Message(this, embed);
			messages.add(message);
			return message;
		});
	}
}
