// Stand-in for Bukkit's org.bukkit.plugin.PluginManager: registers a listener's @EventHandler
// methods and calls them for each event of their parameter's type.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(JavaPlugin plugin, Listener listener, Method method) {
	}
	
	private final List<Handler> handlers = new ArrayList<>();
	
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				// Handlers run in registration order here, while Bukkit orders them by
				// EventHandler priority.
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}
	
	public void unregisterEvents(JavaPlugin plugin) {
		handlers.removeIf(handler -> handler.plugin() == plugin);
	}
	
	/** Hands the event to every handler of its type; one that throws is logged and the rest go on. */
	public <T extends Event> T callEvent(T event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (InvocationTargetException | IllegalAccessException ex) {
					Bukkit.getServer().getLogger().severe("Could not pass " + event.getClass().getSimpleName()
							+ " to " + handler.plugin().getName() + ": " + (ex.getCause() == null ? ex : ex.getCause()));
				}
			}
		}
		return event;
	}
}
