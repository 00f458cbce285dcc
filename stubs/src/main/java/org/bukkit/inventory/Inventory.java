// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/** The slots of an inventory, each empty (null) or holding an item. */
public class Inventory implements Iterable<ItemStack> {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new ArrayList<>();
    private int maxStackSize = 64;

    public Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getTitle() {
        return this.title;
    }

    public int getSize() {
        return this.items.length;
    }

    public int getMaxStackSize() {
        return this.maxStackSize;
    }

    public void setMaxStackSize(int size) {
        this.maxStackSize = size;
    }

    public ItemStack getItem(int index) {
        return this.items[index];
    }

    public void setItem(int index, ItemStack item) {
        this.items[index] = item;
    }

    /** Stacks each item onto similar ones, then into empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        // Slots are scanned in order, so an empty slot before a similar partial stack is filled
        // first, and only this inventory's max stack size caps a stack; Bukkit tops up similar
        // stacks before empty slots and also caps by the item's own maximum.
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int slot = 0; slot < this.items.length && amount > 0; slot++) {
                ItemStack stack = this.items[slot];
                if (stack == null) {
                    stack = items[i].clone();
                    stack.setAmount(0);
                    this.items[slot] = stack;
                } else if (!stack.isSimilar(items[i])) {
                    continue;
                }
                int moved = Math.min(amount, this.maxStackSize - stack.getAmount());
                stack.setAmount(stack.getAmount() + moved);
                amount -= moved;
            }
            putLeftover(leftover, i, items[i], amount);
        }
        return leftover;
    }

    /** Takes each item's amount from similar stacks; returns what was not found, by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int slot = 0; slot < this.items.length && amount > 0; slot++) {
                ItemStack stack = this.items[slot];
                if (stack != null && stack.isSimilar(items[i])) {
                    int taken = Math.min(amount, stack.getAmount());
                    stack.setAmount(stack.getAmount() - taken);
                    amount -= taken;
                    if (stack.getAmount() == 0) {
                        this.items[slot] = null;
                    }
                }
            }
            putLeftover(leftover, i, items[i], amount);
        }
        return leftover;
    }

    private static void putLeftover(HashMap<Integer, ItemStack> leftover, int index, ItemStack item, int amount) {
        if (amount > 0) {
            ItemStack rest = item.clone();
            rest.setAmount(amount);
            leftover.put(index, rest);
        }
    }

    public ItemStack[] getContents() {
        return this.items.clone();
    }

    public void setContents(ItemStack[] items) {
        if (items.length > this.items.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + this.items.length + " or less");
        }
        Arrays.fill(this.items, null);
        System.arraycopy(items, 0, this.items, 0, items.length);
    }

    public ItemStack[] getStorageContents() {
        return getContents();
    }

    public void setStorageContents(ItemStack[] items) {
        setContents(items);
    }

    public boolean contains(Material material) {
        return first(material) >= 0;
    }

    public boolean contains(ItemStack item) {
        return first(item) >= 0;
    }

    /** At least that many of the material, all stacks together. */
    public boolean contains(Material material, int amount) {
        return amount(all(material)) >= amount;
    }

    /** At least that many stacks equal to the item. */
    public boolean contains(ItemStack item, int amount) {
        return all(item).size() >= amount;
    }

    /** At least that many of the item, similar stacks together. */
    public boolean containsAtLeast(ItemStack item, int amount) {
        return amount(slots(item::isSimilar)) >= amount;
    }

    private static int amount(HashMap<Integer, ? extends ItemStack> stacks) {
        return stacks.values().stream().mapToInt(ItemStack::getAmount).sum();
    }

    public HashMap<Integer, ? extends ItemStack> all(Material material) {
        return slots(stack -> stack.getType() == material);
    }

    /**
     * A null item throws NullPointerException here, and so in contains, first, remove and
     * containsAtLeast, where Bukkit gives false, -1, an empty map or does nothing.
     */
    public HashMap<Integer, ? extends ItemStack> all(ItemStack item) {
        return slots(item::equals);
    }

    private HashMap<Integer, ItemStack> slots(Predicate<ItemStack> matches) {
        HashMap<Integer, ItemStack> result = new HashMap<>();
        for (int slot = 0; slot < this.items.length; slot++) {
            if (this.items[slot] != null && matches.test(this.items[slot])) {
                result.put(slot, this.items[slot]);
            }
        }
        return result;
    }

    public int first(Material material) {
        return all(material).keySet().stream().min(Integer::compare).orElse(-1);
    }

    public int first(ItemStack item) {
        return all(item).keySet().stream().min(Integer::compare).orElse(-1);
    }

    public int firstEmpty() {
        return Arrays.asList(this.items).indexOf(null);
    }

    public void remove(Material material) {
        all(material).keySet().forEach(this::clear);
    }

    public void remove(ItemStack item) {
        all(item).keySet().forEach(this::clear);
    }

    public void clear(int index) {
        this.items[index] = null;
    }

    public void clear() {
        Arrays.fill(this.items, null);
    }

    /** The players who have it open. */
    public List<HumanEntity> getViewers() {
        return this.viewers;
    }

    public InventoryType getType() {
        return this.type;
    }

    public InventoryHolder getHolder() {
        return this.holder;
    }

    @Override
    public ListIterator<ItemStack> iterator() {
        return Arrays.asList(this.items).listIterator();
    }

    public ListIterator<ItemStack> iterator(int index) {
        return Arrays.asList(this.items).listIterator(index);
    }

    /** Inventories made by plug-ins stand in no block. */
    public Location getLocation() {
        return null;
    }
}
