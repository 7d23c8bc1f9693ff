// Stand-in for Bukkit's org.bukkit.GameMode: the game mode Main sets.
package org.bukkit;

public enum GameMode {
	ADVENTURE
}
