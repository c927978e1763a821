// Stand-in for JDA's Emote and ReactionEmote: a guild emote by its id, or a unicode emoji.
package net.dv8tion.jda.api.entities;

public class Emote {

	private final String code;

	public Emote(String code) {
		this.code = code;
	}

	/**
	 * Same value as getName; in JDA an emote's id and name differ.
	 */
	public String getId() {
		return code;
	}

	public String getName() {
		return code;
	}
}
