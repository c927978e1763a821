// Stand-in for JDA's User: a Discord user with a private channel.
package net.dv8tion.jda.api.entities;

import net.dv8tion.jda.api.requests.RestAction;

public class User {

	private final String id;
	private final PrivateChannel privateChannel;

	public User(String id) {
		this.id = id;
		this.privateChannel = new PrivateChannel(id);
	}

	public String getId() {
		return id;
	}

	/**
	 * Always false here; JDA tells bots apart.
	 */
	public boolean isBot() {
		return false;
	}

	public RestAction<PrivateChannel> openPrivateChannel() {
		return new RestAction<>(() -> privateChannel);
	}
}
