/*
 * Freezes each player whom BukkitLoader does not report as authorized. Movement is undone by
 * teleporting the player back, and commands, chat, interaction and block breaking are cancelled.
 * Unauthorized players cannot be hurt and cannot damage other entities. Authorized players pass
 * through each handler unchanged.
 */
package imax.net.discord.events;

import imax.net.discord.utils.BukkitLoader;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class OtherEvents implements Listener {
	
	@EventHandler
	public static void playerMove(PlayerMoveEvent e) {
		// getFrom carries yaw and pitch, so this also undoes head rotation, not just position.
		if (!BukkitLoader.isAutorized(e.getPlayer()))
			e.getPlayer().teleport(e.getFrom());
	}
	
	@EventHandler
	public static void processCommand(PlayerCommandPreprocessEvent e) {
		if (!BukkitLoader.isAutorized(e.getPlayer()))
			e.setCancelled(true);
	}
	
	@EventHandler
	public static void chatEvent(AsyncPlayerChatEvent e) {
		// This event can fire off the main thread, so isAutorized may be called asynchronously
		// here.
		if (!BukkitLoader.isAutorized(e.getPlayer()))
			e.setCancelled(true);
	}

	@EventHandler
	public static void damageEvent(EntityDamageEvent e) {
		// Covers every damage cause to the player, including hits from others, because
		// EntityDamageByEntityEvent is a subclass of this event.
		if (e.getEntity() instanceof Player) {
			if (!BukkitLoader.isAutorized((Player) e.getEntity()))
				e.setCancelled(true);
		}
	}
	
	@EventHandler
	public static void damageEvent(EntityDamageByEntityEvent e) {
		// Checks only the attacker; the victim side is handled by the overload above.
		if (e.getDamager() instanceof Player) {
			if (!BukkitLoader.isAutorized((Player) e.getDamager()))
				e.setCancelled(true);
		}
	}
	
	@EventHandler
	public static void playerInteract(PlayerInteractEvent e) {
		if (!BukkitLoader.isAutorized(e.getPlayer()))
			e.setCancelled(true);
	}
	
	@EventHandler
	public static void blockBreak(BlockBreakEvent e) {
		if (!BukkitLoader.isAutorized(e.getPlayer()))
			e.setCancelled(true);
	}
	
}
