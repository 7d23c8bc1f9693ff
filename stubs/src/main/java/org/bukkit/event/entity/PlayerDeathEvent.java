// Stand-in for Bukkit's org.bukkit.event.entity.PlayerDeathEvent: a player's death, what it drops
// and the line it broadcasts.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends PlayerEvent {
	private final List<ItemStack> drops;
	private int droppedExp;
	private String deathMessage;
	
	public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
		super(player);
		this.drops = drops;
		this.droppedExp = droppedExp;
		this.deathMessage = deathMessage;
	}
	
	public Player getEntity() {
		return getPlayer();
	}
	
	public List<ItemStack> getDrops() {
		return drops;
	}
	
	public int getDroppedExp() {
		return droppedExp;
	}
	
	public void setDroppedExp(int droppedExp) {
		this.droppedExp = droppedExp;
	}
	
	public String getDeathMessage() {
		return deathMessage;
	}
	
	public void setDeathMessage(String deathMessage) {
		this.deathMessage = deathMessage;
	}
}
