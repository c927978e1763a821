// Stand-in for JDA's MessageEmbed: the parts of a built embed.
package net.dv8tion.jda.api.entities;

import java.awt.Color;

public class MessageEmbed {

	public final String author, thumbnail, description, footer;
	public final Color color;

	public MessageEmbed(String author, String thumbnail, String description, String footer, Color color) {
		this.author = author;
		this.thumbnail = thumbnail;
		this.description = description;
		this.footer = footer;
		this.color = color;
	}
}
