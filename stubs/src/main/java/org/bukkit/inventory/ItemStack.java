// Stand-in for Bukkit's org.bukkit.inventory.ItemStack: a numeric type id and an amount; id 0 is
// an empty slot.
package org.bukkit.inventory;

public class ItemStack {
	private final int type;
	private int amount = 1;
	
	public ItemStack(int type) {
		this.type = type;
	}
	
	public int getTypeId() {
		return type;
	}
	
	public int getAmount() {
		return amount;
	}
	
	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	@Override
	public String toString() {
		return type == 0 ? "-" : type + "x" + amount;
	}
}
