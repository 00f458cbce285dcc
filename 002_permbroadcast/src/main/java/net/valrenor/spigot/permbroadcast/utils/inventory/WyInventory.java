/*
 * Wraps a Bukkit inventory so it can be addressed as a grid of (x, y) cells as well as by slot
 * index. The row width is fixed at construction from the inventory type, and posToSlot and
 * slotToPos convert between cells and slots with it. Most methods pass straight through to the
 * wrapped inventory. The rest build on grid access: they fill rectangles and lines, collect stacks
 * from a region, and copy regions between two wrappers. The title is kept as Text so that
 * factories and clones can render it for the player who will own the new inventory.
 */
package net.valrenor.spigot.permbroadcast.utils.inventory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;

import net.valrenor.spigot.permbroadcast.utils.misc.ItemUtils;
import net.valrenor.spigot.permbroadcast.utils.misc.math.Vec2i;
import net.valrenor.spigot.permbroadcast.utils.text.Text;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class WyInventory {

    /**
     * The wrapped inventory; wasClicked and isSameInv compare other inventories against this exact
     * instance by reference.
     */
    private final Inventory bukkit;
    /**
     * Slots per row, set once from the inventory type; every coordinate-based method maps cells
     * through it.
     */
    private final int width;

    /**
     * Kept unrendered so that cloneInv can produce a title string for whichever player the copy is
     * made for.
     */
    private final Text title;

    public WyInventory(Inventory bukkit, Text title) {
        this.bukkit = bukkit;
        this.title = title;

        // A hopper is a single row of 5 and a dispenser is a 3x3 grid; every other type uses 9
        // columns.
        switch (bukkit.getType()) {
            case HOPPER:
                width = 5;
                break;

            case DISPENSER:
                width = 3;
                break;

            default:
                width = 9;
                break;
        }
    }

    /**
     * Row-major mapping with no bounds check: in a 9-wide inventory, (2, 1) gives 2 + 1*9 = 11,
     * and an x past the width spills into the next row, so (10, 0) gives slot 10, the same as (1,
     * 1).
     */
    public int posToSlot(int x, int y) {
        return x + y * width;
    }

    /**
     * Inverse of posToSlot: with width 9, slot 11 gives (11 % 9, 11 / 9) = (2, 1); in a 5-wide
     * hopper, slot 3 gives (3, 0).
     */
    public Vec2i slotToPos(int slot) {
        return new Vec2i(slot % width, slot / width);
    }

    public int getSize() {
        return this.bukkit.getSize();
    }

    public int getMaxStackSize() {
        return this.bukkit.getMaxStackSize();
    }

    public void setMaxStackSize(int i) {
        this.bukkit.setMaxStackSize(i);
    }

    public ItemStack getItem(int i) {
        return this.bukkit.getItem(i);
    }

    public void setItem(int i, ItemStack itemStack) {
        this.bukkit.setItem(i, itemStack);
    }

    /**
     * The returned map holds whatever could not be stored, keyed by the index of the argument it
     * came from.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... itemStacks) throws IllegalArgumentException {
        return this.bukkit.addItem(itemStacks);
    }

    public HashMap<Integer, ItemStack> removeItem(ItemStack... itemStacks) throws IllegalArgumentException {
        return this.bukkit.removeItem(itemStacks);
    }

    public ItemStack[] getContents() {
        return this.bukkit.getContents();
    }

    public void setContents(ItemStack[] itemStacks) throws IllegalArgumentException {
        this.bukkit.setContents(itemStacks);
    }

    public ItemStack[] getStorageContents() {
        return this.bukkit.getStorageContents();
    }

    public void setStorageContents(ItemStack[] itemStacks) throws IllegalArgumentException {
        this.bukkit.setStorageContents(itemStacks);
    }

    public boolean contains(Material material) throws IllegalArgumentException {
        return this.bukkit.contains(material);
    }

    public boolean contains(ItemStack itemStack) {
        return this.bukkit.contains(itemStack);
    }

    public boolean contains(Material material, int i) throws IllegalArgumentException {
        return this.bukkit.contains(material, i);
    }

    public boolean contains(ItemStack itemStack, int i) {
        return this.bukkit.contains(itemStack, i);
    }

    public boolean containsAtLeast(ItemStack itemStack, int i) {
        return this.bukkit.containsAtLeast(itemStack, i);
    }

    public HashMap<Integer, ? extends ItemStack> all(Material material) throws IllegalArgumentException {
        return this.bukkit.all(material);
    }

    public HashMap<Integer, ? extends ItemStack> all(ItemStack itemStack) {
        return this.bukkit.all(itemStack);
    }

    public int first(Material material) throws IllegalArgumentException {
        return this.bukkit.first(material);
    }

    public int first(ItemStack itemStack) {
        return this.bukkit.first(itemStack);
    }

    public int firstEmpty() {
        return this.bukkit.firstEmpty();
    }

    public void remove(Material material) throws IllegalArgumentException {
        this.bukkit.remove(material);
    }

    public void remove(ItemStack itemStack) {
        this.bukkit.remove(itemStack);
    }

    public void clear(int i) {
        this.bukkit.clear(i);
    }

    public void clear() {
        this.bukkit.clear();
    }

    public List<HumanEntity> getViewers() {
        return this.bukkit.getViewers();
    }

    public InventoryType getType() {
        return this.bukkit.getType();
    }

    public InventoryHolder getHolder() {
        return this.bukkit.getHolder();
    }

    public ListIterator<ItemStack> iterator() {
        return this.bukkit.iterator();
    }

    public ListIterator<ItemStack> iterator(int i) {
        return this.bukkit.iterator(i);
    }

    public Location getLocation() {
        return this.bukkit.getLocation();
    }

    public void forEach(Consumer<? super ItemStack> action) {
        this.bukkit.forEach(action);
    }

    public Spliterator<ItemStack> spliterator() {
        return this.bukkit.spliterator();
    }

    /**
     * Gives callers the raw Bukkit inventory where an API needs that type rather than the wrapper.
     */
    public Inventory getHandle() {
        return bukkit;
    }

    public void setItem(Vec2i vec, Material material) {
        setItem(vec.x, vec.y, material);
    }

    public void setItem(int x, int y, Material material) {
        // Places a new stack of the material with default amount and meta, replacing whatever the
        // cell held.
        setItem(x, y, new ItemStack(material));
    }

    public void setDisplayName(Vec2i vec, Text text, Player player) {
        setDisplayName(vec.x, vec.y, text, player);
    }

    /**
     * Empty cells are skipped. Otherwise the stack is renamed with the text rendered for the
     * player and written back to the same cell.
     */
    public void setDisplayName(int x, int y, Text text, Player player) {
        if (getItem(x, y) != null) {
            ItemStack stack = getItem(x, y);
            ItemUtils.setDisplayName(stack, text.string(player));
            setItem(x, y, stack);
        }
    }

    public ItemStack getItem(int x, int y) {
        return bukkit.getItem(posToSlot(x, y));
    }

    public void setItem(int x, int y, ItemStack stack) {
        bukkit.setItem(posToSlot(x, y), stack);
    }

    public void setItem(Vec2i vec, ItemStack stack) {
        bukkit.setItem(posToSlot(vec.x, vec.y), stack);
    }

    /**
     * Covers width columns by height rows starting at (x, y), so in a 9-wide inventory rect(1, 0,
     * 3, 2, s) sets slots 1, 2, 3, 10, 11 and 12. A width or height of zero or less sets nothing.
     */
    public void rect(int x, int y, int width, int height, ItemStack stack) {
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                setItem(i, j, stack);
            }
        }
    }

    /**
     * Sets height cells downward from (x, y) in one column.
     */
    public void verticalLine(int x, int y, int height, ItemStack stack) {
        for (int j = y; j < y + height; j++) {
            setItem(x, j, stack);
        }
    }

    /**
     * Sets width cells rightward from (x, y) in one row.
     */
    public void horizontalLine(int x, int y, int width, ItemStack stack) {
        for (int i = x; i < x + width; i++) {
            setItem(i, y, stack);
        }
    }

    public Collection<ItemStack> getRect(int x, int y, Vec2i size) {
        return getRect(x, y, size.x, size.y);
    }

    public Collection<ItemStack> getRect(Vec2i pos, int width, int height) {
        return getRect(pos.x, pos.y, width, height);
    }

    public Collection<ItemStack> getRect(Vec2i pos, Vec2i size) {
        return getRect(pos.x, pos.y, size.x, size.y);
    }

    /**
     * Starts the region at the top-left cell (0, 0).
     */
    public Collection<ItemStack> getRect(Vec2i size) {
        return getRect(0, 0, size.x, size.y);
    }

    /**
     * Walks the region column by column, since the outer loop runs over x. Empty cells are
     * dropped, so the result can hold fewer than width*height stacks and does not record which
     * cell each came from.
     */
    public Collection<ItemStack> getRect(int x, int y, int width, int height) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                ItemStack stack = getItem(i, j);
                if (stack != null)
                    stacks.add(stack);
            }
        }
        return stacks;
    }

    /**
     * Gathers every non-empty stack in slot order from the full contents array.
     */
    public Collection<ItemStack> getAll() {
        List<ItemStack> stacks = new ArrayList<>();

        for (ItemStack stack : getContents()) {
            if (stack != null)
                stacks.add(stack);
        }

        return stacks;
    }

    /**
     * Takes the source region from the other inventory's top-left cell.
     */
    public void setRect(WyInventory other, Vec2i dest, Vec2i size) {
        setRect(other, 0, 0, dest.x, dest.y, size.x, size.y);
    }

    public void setRect(WyInventory other, Vec2i source, Vec2i dest, Vec2i size) {
        setRect(other, source.x, source.y, dest.x, dest.y, size.x, size.y);
    }

    /**
     * Copies cell by cell, and an empty source cell writes null, which clears the matching
     * destination cell. Each side maps cells with its own width, so copying from a 5-wide hopper
     * into a 9-wide inventory keeps the cell layout rather than the slot numbers.
     */
    public void setRect(WyInventory other, int sourceX, int sourceY, int destX, int destY, int width, int height) {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                setItem(destX + i, destY + j, other.getItem(sourceX + i, sourceY + j));
            }
        }
    }

    /**
     * Reference comparison, so a click in any other inventory in the same view, such as the
     * player's own, returns false.
     */
    public boolean wasClicked(InventoryClickEvent event) {
        return event.getClickedInventory() == bukkit;
    }

    public boolean isSameInv(Inventory inventory) {
        return inventory == bukkit;
    }

    public InventoryView open(Player player) {
        return player.openInventory(bukkit);
    }

    /**
     * Recreates a hopper or dispenser by type. Any other type is recreated by slot count, which
     * yields a chest-style inventory. The new inventory is owned by the player, titled for that
     * player, and filled with this inventory's contents.
     */
    public Inventory cloneInv(Player player) {
        Inventory result;

        switch (bukkit.getType()) {
            case HOPPER:
                result = Bukkit.createInventory(player, InventoryType.HOPPER, this.title.string(player));
                break;

            case DISPENSER:
                result = Bukkit.createInventory(player, InventoryType.DISPENSER, this.title.string(player));
                break;

            default:
                result = Bukkit.createInventory(player, bukkit.getSize(), this.title.string(player));
                break;
        }

        result.setContents(bukkit.getContents());
        return result;
    }

    public Text getTitle() {
        return title;
    }

    /**
     * Keeps the current title; the new wrapper recomputes its width from the cloned inventory's
     * type.
     */
    public WyInventory clone(Player player) {
        return this.clone(player, this.title);
    }

    public WyInventory clone(Player player, Text title) {
        return new WyInventory(this.cloneInv(player), title);
    }

    /**
     * Each line is a row of 9, so lines = 3 gives 27 slots, always a multiple of 9.
     */
    public static WyInventory basic(Player player, int lines, Text title) {
        return new WyInventory(Bukkit.createInventory(player, lines * 9, title.string(player)), title);
    }

    public static WyInventory hopper(Player player, Text title) {
        return new WyInventory(Bukkit.createInventory(player, InventoryType.HOPPER, title.string(player)), title);
    }

    public static WyInventory dispenser(Player player, Text title) {
        return new WyInventory(Bukkit.createInventory(player, InventoryType.DISPENSER, title.string(player)), title);
    }


}
