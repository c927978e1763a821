// Stand-in for Spigot's PluginManager: enables plug-ins and calls the @EventHandler methods of their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public void enablePlugin(JavaPlugin plugin) {
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getDeclaredMethods())
			if (m.isAnnotationPresent(EventHandler.class)) handlers.put(m, listener);
	}

	public void callEvent(Event event) {
		// Handlers run in registration order here, while Bukkit orders them by EventPriority.
		handlers.forEach((m, listener) -> {
			if (m.getParameterTypes()[0].isInstance(event)) {
				try {
					m.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
