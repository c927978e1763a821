// Stand-in for JDA's OnlineStatus.
package net.dv8tion.jda.api;

public enum OnlineStatus {
	ONLINE
}
