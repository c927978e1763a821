// Stand-in for JDA's ChannelType.
package net.dv8tion.jda.api.entities;

public enum ChannelType {
	TEXT, PRIVATE
}
