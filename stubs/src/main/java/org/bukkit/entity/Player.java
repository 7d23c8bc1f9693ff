// Stand-in for Bukkit's org.bukkit.entity.Player: an online player of the stand-in server. What he
// would see is printed on a line of its own that names him.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final Set<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private int foodLevel = 20;
	private int level;
	private Player killer;
	
	public Player(String name, boolean op, Collection<String> permissions, Location location) {
		this.name = name;
		this.op = op;
		this.permissions = new HashSet<>(permissions);
		this.location = location;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDisplayName() {
		return name;
	}
	
	/** The same id for the same name, as an offline-mode server makes it. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
	
	public Player getPlayer() {
		return this;
	}
	
	public boolean isOp() {
		return op;
	}
	
	/**
	 * An op holds every permission here; in Bukkit, ops are not granted a permission whose default
	 * is false.
	 */
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}
	
	public Location getLocation() {
		return location;
	}
	
	public void setLocation(Location location) {
		if (location.getWorld() != null) {
			this.location = location;
		}
	}
	
	public boolean teleport(Location location) {
		if (location.getWorld() == null) {
			return false;
		}
		setLocation(location);
		sendMessage("(teleported to " + location + ")");
		return true;
	}
	
	public int getFoodLevel() {
		return foodLevel;
	}
	
	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public Player getKiller() {
		return killer;
	}
	
	public void setKiller(Player killer) {
		this.killer = killer;
	}
	
	public PlayerInventory getInventory() {
		return inventory;
	}
	
	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().show("[" + name + "] " + message);
	}
	
	public void kickPlayer(String message) {
		sendMessage("(kicked: " + message + ")");
		Bukkit.getServer().quit(this);
	}
	
	public void playEffect(Location location, Effect effect, int data) {
		sendMessage("(sees " + effect + " at " + location + ")");
	}
}
