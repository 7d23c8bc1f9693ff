// Stand-in for Bukkit's org.bukkit.event.Event, with Cancellable's two members folded in: what the
// stand-in server fires at the registered handlers.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
