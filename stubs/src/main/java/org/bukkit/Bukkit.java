// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Unlike Bukkit, resetting the server never throws.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new Inventory(owner, type, type.getDefaultSize(), title);
    }

    /**
     * Unlike Bukkit, sizes other than multiples of 9 up to 54 are accepted.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, InventoryType.CHEST, size, title);
    }
}
