// Stand-in for JDA's JDA: a bot session on an in-memory Discord, where guilds and users exist for the ids asked.
package net.dv8tion.jda.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;
import net.dv8tion.jda.api.managers.Presence;
import net.dv8tion.jda.api.requests.RestAction;

public class JDA {

	private final List<Object> listeners;
	private final Map<Long, Guild> guilds = new HashMap<>();
	private final Map<String, User> users = new HashMap<>();
	private final Presence presence = new Presence();
	public boolean shutdown;

	JDA(List<Object> listeners) {
		this.listeners = listeners;
	}

	public Presence getPresence() {
		return presence;
	}

	public Guild getGuildById(String id) {
		return getGuildById(Long.parseLong(id));
	}

	public Guild getGuildById(long id) {
		// Unknown ids create an empty guild here, where JDA returns null.
		return guilds.computeIfAbsent(id, i -> new Guild());
	}

	public RestAction<User> retrieveUserById(String id) {
		return new RestAction<>(() -> users.computeIfAbsent(id, User::new));
	}

	/**
	 * Not part of JDA: hands a reaction straight to every listener, synchronously.
	 */
	public void react(String userId, Message message, String emoji) {
		MessageReactionAddEvent event = new MessageReactionAddEvent(retrieveUserById(userId).complete(), message, emoji);
		for (Object listener : listeners)
			((ListenerAdapter) listener).onMessageReactionAdd(event);
	}

	public void shutdown() {
		shutdown = true;
	}
}
