// Stand-in for Bukkit's org.bukkit.plugin.messaging.Messenger: the plug-in channels registered for
// sending.
package org.bukkit.plugin.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {
	private final Set<String> outgoing = new LinkedHashSet<>();
	
	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
		// The plug-in is ignored here, while Bukkit tracks channels per plug-in.
		outgoing.add(channel);
	}
	
	public Set<String> getOutgoingChannels() {
		return outgoing;
	}
}
