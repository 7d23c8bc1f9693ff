// Stand-in for Bukkit's org.bukkit.command.CommandSender: who a command came from.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
