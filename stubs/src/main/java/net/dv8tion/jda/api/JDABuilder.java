// Stand-in for JDA's JDABuilder: logs a bot in to the in-memory Discord.
package net.dv8tion.jda.api;

import java.util.ArrayList;
import java.util.List;

import javax.security.auth.login.LoginException;

public class JDABuilder {

	private final String token;
	private final List<Object> listeners = new ArrayList<>();

	private JDABuilder(String token) {
		this.token = token;
	}

	public static JDABuilder createDefault(String token) {
		return new JDABuilder(token);
	}

	public JDABuilder addEventListeners(Object... listeners) {
		this.listeners.addAll(List.of(listeners));
		return this;
	}

	/**
	 * The flag is ignored; JDA's builder stores it for the session.
	 */
	public JDABuilder setAutoReconnect(boolean autoReconnect) {
		return this;
	}

	public JDA build() throws LoginException {
		if (token == null || token.isBlank()) throw new LoginException("Token do bot vazio");
		return new JDA(listeners);
	}
}
