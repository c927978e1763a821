// Stand-in for Spigot's PlayerCommandPreprocessEvent: a player runs a command.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {

	public PlayerCommandPreprocessEvent(Player player) {
		super(player);
	}
}
