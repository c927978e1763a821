// Stand-in for Spigot's EventPriority.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGH
}
