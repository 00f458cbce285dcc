/*
 * Renames a stack by reading its item meta, setting the display name and storing the meta back.
 */
package net.valrenor.spigot.permbroadcast.utils.misc;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

    public static void setDisplayName(ItemStack stack, String text) {
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(text);
        stack.setItemMeta(meta);
    }
}
