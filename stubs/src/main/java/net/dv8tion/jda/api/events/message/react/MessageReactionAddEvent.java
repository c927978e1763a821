// Stand-in for JDA's MessageReactionAddEvent: a user reacted to a message.
package net.dv8tion.jda.api.events.message.react;

import net.dv8tion.jda.api.entities.ChannelType;
import net.dv8tion.jda.api.entities.Emote;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;

public class MessageReactionAddEvent {

	private final User user;
	private final Message message;
	private final Emote emote;

	public MessageReactionAddEvent(User user, Message message, String emoji) {
		this.user = user;
		this.message = message;
		this.emote = new Emote(emoji);
	}

	public User getUser() {
		return user;
	}

	/**
	 * On a private channel the cast throws ClassCastException, where JDA throws
	 * IllegalStateException.
	 */
	public TextChannel getTextChannel() {
		return (TextChannel) message.getChannel();
	}

	public String getMessageId() {
		return message.getId();
	}

	public Emote getReactionEmote() {
		return emote;
	}

	public boolean isFromType(ChannelType type) {
		return message.getChannel().getType() == type;
	}
}
