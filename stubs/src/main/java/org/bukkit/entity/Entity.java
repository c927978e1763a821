// Stand-in for Spigot's Entity: anything in the world that can deal or take damage.
package org.bukkit.entity;

public class Entity {
}
