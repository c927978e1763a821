// Stand-in for JDA's PrivateChannel: the direct messages with one user.
package net.dv8tion.jda.api.entities;

public class PrivateChannel extends MessageChannel {

	PrivateChannel(String id) {
		super(null, id);
	}
}
