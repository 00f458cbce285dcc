/*
 * Keeps one master inventory and gives each viewer a private copy, so several players can see the
 * same slots at once. The constructor builds an ownerless master; open clones it for a player,
 * with the title rendered for that player, and records the returned view. Slot and grid setItem
 * calls write to every recorded view and to the master, while the player overloads touch one view
 * only. Views stay recorded until remove or the no-argument close drops them.
 */
package net.valrenor.spigot.utils.sharedinventory;

import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

import net.valrenor.spigot.utils.i18n.Text;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class SharedInventory {

	private static ItemStack FILLER = new ItemStack(Material.LIGHT_GRAY_STAINED_GLASS_PANE);

	private int size;
	private Text title;
	private Inventory inventory;

	private final Type type;

	/**
	 * Open views keyed by player; an entry exists from open until remove or the no-argument close.
	 */
	private Map<Player, InventoryView> facades;

	public SharedInventory(int size, Text title, Type type) {
		this.size = size;
		this.type = type;
		this.title = title;
		this.inventory = this.create(null);
		this.facades = new HashMap<>();
	}

	public void open(Player player) {
		Inventory clone = cloneInv(player);
		this.facades.put(player, player.openInventory(clone));
	}

	protected Inventory create(Player owner) {
		// A null owner means the master copy, which gets the plain-text title because there is no
		// player to render it for.
		String str = owner == null ? this.title.toPlain() : this.title.string(owner);

		switch (this.type) {
		case HOPPER:
			return Bukkit.createInventory(owner, InventoryType.HOPPER, str);
		case DISPENSER:
			return Bukkit.createInventory(owner, InventoryType.DISPENSER, str);
		default:
			// Only BASIC reaches here; HOPPER and DISPENSER have fixed inventory types, which is
			// why their factories pass -1 as size.
			return Bukkit.createInventory(owner, this.size, str);
		}
	}

	protected Inventory cloneInv(Player player) {
		Inventory clone = create(player);
		// Contents are copied when the player opens it; later shared setItem calls keep the copy
		// in step.
		clone.setContents(this.inventory.getContents());
		return clone;
	}

	public ItemStack getItem(int index) {
		return this.inventory.getItem(index);
	}

	public void setItem(int x, int y, ItemStack item) {
		setItem(slot(x, y), item);
	}

	public void setItem(int slot, ItemStack item) {
		// Every recorded view gets the item, then the master, so players who open later see it
		// too.
		this.facades.values().forEach((inventoryView) -> inventoryView.setItem(slot, item));
		this.inventory.setItem(slot, item);
	}

	public InventoryView getFacade(Player player) {
		Preconditions.checkArgument(has(player));
		return this.facades.get(player);
	}

	public void setItem(Player player, int x, int y, ItemStack item) {
		setItem(player, slot(x, y), item);
	}

	public void setItem(Player player, int slot, ItemStack item) {
		Preconditions.checkArgument(has(player));
		// Only this player's view changes; getItem and later clones still show the master's item.
		this.facades.get(player).setItem(slot, item);
	}

	public void close(Player player) {
		Preconditions.checkArgument(has(player));
		// The view closes but its entry stays, so has still returns true until remove.
		this.facades.get(player).close();
	}

	public void remove(Player player) {
		Preconditions.checkArgument(has(player));
		this.facades.remove(player);
	}

	public void fillRect(int x, int y, int width, int height) {
		fillRect(x, y, width, height, FILLER);
	}

	public void fillRect(int x, int y, int width, int height, ItemStack stack) {
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				setItem(x + i, y + j, stack);
			}
		}
	}

	public boolean has(Player player) {
		return this.facades.containsKey(player);
	}

	public void close() {
		this.facades.values().forEach(InventoryView::close);
		this.facades.clear();
	}

	/**
	 * Maps a column x and a row y, each 0 to 8, onto a nine-wide grid: x 2, y 1 gives 2 + 1 * 9 =
	 * 11.
	 */
	private static final int slot(int x, int y) {
		Preconditions.checkArgument(x >= 0 && x < 9);
		Preconditions.checkArgument(y >= 0 && y < 9);

		return x + y * 9;
	}

	public static SharedInventory basic(int size, Text title) {
		return new SharedInventory(size, title, Type.BASIC);
	}

	public static SharedInventory hopper(Text title) {
		return new SharedInventory(-1, title, Type.HOPPER);
	}

	public static SharedInventory dispenser(Text title) {
		return new SharedInventory(-1, title, Type.DISPENSER);
	}

	public static enum Type {
		BASIC, HOPPER, DISPENSER
	}
}
