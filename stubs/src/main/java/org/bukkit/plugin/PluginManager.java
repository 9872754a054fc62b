// Stand-in for the server API (org.bukkit), written for this plug-in: only the members it calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	/** Each @EventHandler method with the listener it belongs to, in order of registration. */
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

	public void addPlugin(JavaPlugin plugin) {
		plugins.put(plugin.getDescription().getName(), plugin);
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) handlers.put(method, listener);
		}
	}

	/** Runs the event's handlers by priority; an exception in one is logged and the rest still run. */
	public void callEvent(Event event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
				Method method = handler.getKey();
				if (method.getAnnotation(EventHandler.class).priority() != priority || !method.getParameterTypes()[0].isInstance(event)) continue;
				try {
					method.invoke(handler.getValue(), event);
				} catch (InvocationTargetException e) {
					Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + method, e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
