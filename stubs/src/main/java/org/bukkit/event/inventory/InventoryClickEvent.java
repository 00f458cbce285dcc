// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A click on a slot of a view's top inventory; a slot outside it ({@link InventoryView#OUTSIDE}) clicks no inventory. */
public class InventoryClickEvent {
    private final InventoryView view;
    private final int slot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int slot, ClickType click) {
        this.view = view;
        this.slot = slot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() {
        return this.view.getPlayer();
    }

    public Inventory getClickedInventory() {
        Inventory top = this.view.getTopInventory();
        // Unlike Spigot, slots of the bottom inventory also give null here.
        return this.slot >= 0 && this.slot < top.getSize() ? top : null;
    }

    public int getSlot() {
        return this.slot;
    }

    public ClickType getClick() {
        return this.click;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
