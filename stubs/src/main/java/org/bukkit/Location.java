// Stand-in for Spigot's Location: a place in the world.
package org.bukkit;

public class Location {
}
