// Stand-in for JDA's EmbedBuilder: fills an embed.
package net.dv8tion.jda.api;

import java.awt.Color;

import net.dv8tion.jda.api.entities.MessageEmbed;

public class EmbedBuilder {

	private String author, thumbnail, description, footer;
	private Color color;

	/**
	 * Ignores url and iconUrl, which JDA's EmbedBuilder keeps in the author.
	 */
	public EmbedBuilder setAuthor(String name, String url, String iconUrl) {
		author = name;
		return this;
	}

	public EmbedBuilder setThumbnail(String url) {
		thumbnail = url;
		return this;
	}

	public EmbedBuilder setDescription(String text) {
		description = text;
		return this;
	}

	public EmbedBuilder setFooter(String text) {
		footer = text;
		return this;
	}

	public EmbedBuilder setColor(Color color) {
		this.color = color;
		return this;
	}

	public MessageEmbed build() {
		return new MessageEmbed(author, thumbnail, description, footer, color);
	}
}
