// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Hands each event to the @EventHandler methods of the registered listeners that take its type. */
public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        this.listeners.add(listener);
    }

    public void unregisterEvents(Listener listener) {
        this.listeners.remove(listener);
    }

    public void callEvent(Object event) {
        // A copy: handlers may register or unregister listeners
        for (Listener listener : new ArrayList<>(this.listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)
                        && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException ex) {
                        Logger.getLogger("Server").log(Level.SEVERE, "Could not pass "
                                + event.getClass().getSimpleName() + " to " + listener, ex.getCause());
                    }
                }
            }
        }
    }
}
