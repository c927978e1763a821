// Stand-in for JDA's Activity: what the bot is playing.
package net.dv8tion.jda.api.entities;

public class Activity {

	private final String name;

	private Activity(String name) {
		this.name = name;
	}

	public static Activity playing(String name) {
		return new Activity(name);
	}

	public String getName() {
		return name;
	}
}
