// Stand-in for Spigot's CommandSender: who runs a command.
package org.bukkit.command;

public interface CommandSender {
}
