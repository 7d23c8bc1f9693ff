// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory: four armour slots and hotbar slots
// 0-8.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerInventory {
	private final ItemStack[] armor = new ItemStack[4];
	private final ItemStack[] hotbar = new ItemStack[9];
	
	public void setHelmet(ItemStack item) {
		armor[0] = item;
	}
	
	public void setChestplate(ItemStack item) {
		armor[1] = item;
	}
	
	public void setLeggings(ItemStack item) {
		armor[2] = item;
	}
	
	public void setBoots(ItemStack item) {
		armor[3] = item;
	}
	
	/**
	 * Only slots 0-8 exist here, while Bukkit also has main slots 9-35.
	 */
	public void setItem(int slot, ItemStack item) {
		hotbar[slot] = item;
	}
	
	public ItemStack getItem(int slot) {
		return hotbar[slot];
	}
	
	/** The stacks that are not empty, armour first. */
	public List<ItemStack> getContents() {
		// Bukkit instead returns an array that keeps empty slots.
		List<ItemStack> items = new ArrayList<>(Arrays.asList(armor));
		items.addAll(Arrays.asList(hotbar));
		items.removeIf(item -> item == null || item.getTypeId() == 0);
		return items;
	}
	
	public void clear() {
		Arrays.fill(armor, null);
		Arrays.fill(hotbar, null);
	}
	
	@Override
	public String toString() {
		return "armour " + Arrays.toString(armor).replace("null", "-") + " hotbar "
				+ Arrays.toString(hotbar).replace("null", "-");
	}
}
