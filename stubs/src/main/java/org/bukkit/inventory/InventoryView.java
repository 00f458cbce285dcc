// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** A player's window on an inventory. */
public class InventoryView {
    /** The slot of a click outside the view's inventories. */
    public static final int OUTSIDE = -999;

    private final HumanEntity player;
    private final Inventory top;

    public InventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public HumanEntity getPlayer() {
        return this.player;
    }

    public Inventory getTopInventory() {
        return this.top;
    }

    public String getTitle() {
        return this.top.getTitle();
    }

    public void setItem(int slot, ItemStack item) {
        // Writes only top slots, unlike Spigot's raw slot numbering.
        this.top.setItem(slot, item);
    }

    public void close() {
        this.player.closeInventory();
    }
}
