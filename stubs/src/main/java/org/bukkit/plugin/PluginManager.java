// Stand-in for the Bukkit API (no Minecraft server can be had here): registers listeners and calls
// their @EventHandler methods for the event's type.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    /** Calls onDisable and unregisters the plugin's listeners, as a server does at shutdown. */
    public void disablePlugin(Plugin plugin) {
        plugin.onDisable();
        listeners.values().removeIf(owner -> owner == plugin);
    }

    public void callEvent(Event event) {
        // Runs handlers in registration order, unlike Bukkit, which orders them by EventPriority.
        for (Listener listener : listeners.keySet()) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        System.out.println("Could not pass " + event.getClass().getSimpleName() + " to "
                                + listener.getClass().getName() + ": " + (e.getCause() == null ? e : e.getCause()));
                    }
                }
            }
        }
    }
}
