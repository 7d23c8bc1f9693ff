// Stand-in for Bukkit's org.bukkit.Bukkit: static access to the one running stand-in Server.
package org.bukkit;

public final class Bukkit {
	static Server server;
	
	public static Server getServer() {
		return server;
	}
	
	public static World getWorld(String name) {
		return server.getWorld(name);
	}
	
	public static void setDefaultGameMode(GameMode mode) {
		server.setDefaultGameMode(mode);
	}
}
