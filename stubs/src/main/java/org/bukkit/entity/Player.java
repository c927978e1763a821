// Stand-in for Spigot's Player: a connected player with a name, an address, permissions and a position.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Player extends Entity {

	private final String name;
	private final InetSocketAddress address;
	private final List<String> permissions;
	private Location location = new Location();
	public String kickMessage;

	public Player(String name, String ip, String... permissions) {
		this.name = name;
		this.address = new InetSocketAddress(ip, 25565);
		this.permissions = List.of(permissions);
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	/**
	 * Only listed names count; Bukkit also applies permission defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean isOnline() {
		return Bukkit.getOnlinePlayers().contains(this);
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	/**
	 * Drops the player at once and fires no quit event, unlike Bukkit.
	 */
	public void kickPlayer(String message) {
		System.out.println("[Servidor] " + name + " expulso: " + message);
		kickMessage = message;
		Bukkit.getOnlinePlayers().remove(this);
	}
}
