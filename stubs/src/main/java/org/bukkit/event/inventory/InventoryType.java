// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), DISPENSER(9), HOPPER(5);

    private final int defaultSize;

    InventoryType(int defaultSize) {
        this.defaultSize = defaultSize;
    }

    public int getDefaultSize() {
        return this.defaultSize;
    }
}
