// Stand-in for Bukkit's org.bukkit.event.entity.FoodLevelChangeEvent: a change of a player's food level.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class FoodLevelChangeEvent extends PlayerEvent {
	public FoodLevelChangeEvent(Player player) {
		super(player);
	}
}
