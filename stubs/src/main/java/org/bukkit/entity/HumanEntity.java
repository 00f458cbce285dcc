// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryHolder;

public interface HumanEntity extends CommandSender, InventoryHolder {
    void closeInventory();
}
