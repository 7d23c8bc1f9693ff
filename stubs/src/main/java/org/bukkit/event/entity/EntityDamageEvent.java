// Stand-in for Bukkit's org.bukkit.event.entity.EntityDamageEvent: damage to a player, and its
// cause.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class EntityDamageEvent extends PlayerEvent {
	public enum DamageCause {
		FALL, FIRE, LAVA, DROWNING, ENTITY_ATTACK, VOID
	}
	
	private final DamageCause cause;
	
	public EntityDamageEvent(Player player, DamageCause cause) {
		super(player);
		this.cause = cause;
	}
	
	public Player getEntity() {
		return getPlayer();
	}
	
	public DamageCause getCause() {
		return cause;
	}
}
