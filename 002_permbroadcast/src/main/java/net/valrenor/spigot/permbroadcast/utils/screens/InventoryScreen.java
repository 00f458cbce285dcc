/*
 * An abstract screen that shows a WyInventory to one player and binds buttons to slots in it. Only
 * that player's events are handled: a click on a button slot in this inventory is cancelled, and
 * the button's onClick runs only while the button is enabled. show registers the screen as a
 * listener before opening the inventory. Any inventory close by the player calls close, which
 * unregisters the listener and closes the player's inventory.
 */
package net.valrenor.spigot.permbroadcast.utils.screens;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import net.valrenor.spigot.permbroadcast.utils.inventory.WyInventory;
import net.valrenor.spigot.permbroadcast.utils.text.Text;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public abstract class InventoryScreen extends Screen {

    protected WyInventory inventory;
    /**
     * Searched linearly by slot in get; add keeps at most one button per slot.
     */
    protected Collection<Button> buttons;

    public InventoryScreen(Screens service, Player player, WyInventory inventory) {
        super(service, player);
        this.inventory = inventory;
        this.buttons = new ArrayList<>();
    }

    /**
     * Converts the cell to a slot and rejects an occupied slot with IllegalArgumentException. It
     * then records the slot on the button and places the button's display item there.
     */
    public void add(int x, int y, Button button) {
        int slot = inventory.posToSlot(x, y);
        Preconditions.checkArgument(!get(slot).isPresent());
        button.slot = slot;
        buttons.add(button);
        inventory.setItem(button.slot, button.display);
    }

    public Optional<Button> get(int slot) {
        for (Button button : buttons) {
            if (button.slot == slot)
                return Optional.of(button);
        }

        return Optional.empty();
    }

    /**
     * Clears the items and the button list together, so get finds nothing afterwards.
     */
    public void clear() {
        inventory.clear();
        buttons.clear();
    }

    @Override
    public void show() {
        // Registers the listener first, so the screen is already listening when the inventory
        // opens.
        super.show();
        openInventory();
    }

    protected void openInventory() {
        inventory.open(player);
    }

    @Override
    public void close() {
        super.close();
        player.closeInventory();
    }

    /**
     * The click is cancelled even for a disabled button, so button items can never be moved; a
     * disabled button simply ignores the click.
     */
    public void clicked(InventoryClickEvent event) {
        if (inventory.wasClicked(event)) {
            Optional<Button> buttonOpt = get(event.getSlot());
            buttonOpt.ifPresent(button -> {
                event.setCancelled(true);
                if (button.enabled)
                    button.onClick();
            });
        }
    }

    @EventHandler
    public void inventoryClick(InventoryClickEvent event) {
        if (event.getWhoClicked().equals(player)) {
            clicked(event);
        }
    }

    @EventHandler
    public void inventoryClose(InventoryCloseEvent event) {
        // Any inventory close by this player ends the screen.
        if (event.getPlayer().equals(player)) {
            close();
        }
    }

    public void redraw() {
        player.updateInventory();
    }

    public WyInventory getInventory() {
        return inventory;
    }

    public void setDisplayName(ItemStack stack, Text text) {
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(text.string(player));
        stack.setItemMeta(meta);
    }

    /**
     * An inner class, so its display changes write straight into the enclosing screen's inventory.
     * Its slot is assigned only by add.
     */
    public class Button {

        protected ItemStack display;
        private boolean enabled;
        protected int slot;

        public Button(Material material) {
            this(new ItemStack(material));
        }

        public Button(ItemStack stack) {
            this.display = stack;
            this.enabled = true;
        }

        public void enable() {
            this.enabled = true;
        }

        public void disable() {
            this.enabled = false;
        }

        public void setDisplay(ItemStack stack) {
            this.display = stack;
            inventory.setItem(slot, stack);
        }

        /**
         * Carries the old item meta over to a new stack of the material; the stack amount returns
         * to the default.
         */
        public void setMaterial(Material material) {
            ItemMeta meta = display.getItemMeta();
            ItemStack stack = new ItemStack(material);
            stack.setItemMeta(meta);
            this.setDisplay(stack);
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Renames the display stack for the screen's player and writes it back to the button's
         * slot.
         */
        public void setText(Text text) {
            setDisplayName(display, text);
            inventory.setItem(this.slot, display);
        }

        /**
         * Does nothing by default; subclasses override it to act on clicks.
         */
        public void onClick() {
        }
    }

}
