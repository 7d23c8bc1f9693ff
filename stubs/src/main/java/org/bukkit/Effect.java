// Stand-in for Bukkit's org.bukkit.Effect: the effect Main plays.
package org.bukkit;

public enum Effect {
	MOBSPAWNER_FLAMES
}
