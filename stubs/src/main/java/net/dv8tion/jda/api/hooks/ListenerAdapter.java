// Stand-in for JDA's ListenerAdapter: receives the bot's events.
package net.dv8tion.jda.api.hooks;

import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;

public abstract class ListenerAdapter {

	public void onMessageReactionAdd(MessageReactionAddEvent event) {
	}
}
