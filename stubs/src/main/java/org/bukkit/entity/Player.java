// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** An online player: the chat received is kept (without colours) and printed by the server. */
public class Player implements HumanEntity {
    private final String name;
    private final String locale;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();
    private final Spigot spigot = new Spigot();
    private BaseComponent[] lastMessage = new BaseComponent[0];
    private InventoryView openInventory;

    public Player(String name, String locale, Collection<String> permissions) {
        this.name = name;
        this.locale = locale;
        this.permissions = new HashSet<>(permissions);
    }

    @Override
    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        return this.name;
    }

    /** As the client sends it, e.g. en_us. */
    public String getLocale() {
        return this.locale;
    }

    public boolean hasPermission(String permission) {
        return this.permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        receive(new TextComponent(message));
    }

    private void receive(BaseComponent... message) {
        String text = ChatColor.stripColor(BaseComponent.toPlainText(message));
        this.lastMessage = message;
        this.messages.add(text);
        Bukkit.getServer().print(this, text);
    }

    public List<String> getMessages() {
        return this.messages;
    }

    public BaseComponent[] getLastMessage() {
        return this.lastMessage;
    }

    public Spigot spigot() {
        return this.spigot;
    }

    /** Closes the open inventory first, as the game does. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        this.openInventory = new InventoryView(this, inventory);
        inventory.getViewers().add(this);
        Bukkit.getServer().print(this, "(opens " + inventory.getTitle() + ")");
        return this.openInventory;
    }

    /** Null when none is open. */
    public InventoryView getOpenInventory() {
        return this.openInventory;
    }

    @Override
    public void closeInventory() {
        InventoryView view = this.openInventory;
        if (view != null) {
            this.openInventory = null;
            view.getTopInventory().getViewers().remove(this);
            Bukkit.getServer().print(this, "(closes " + view.getTitle() + ")");
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }

    /** The client shows the inventory itself here: nothing to resend. */
    public void updateInventory() {
    }

    public class Spigot {
        public void sendMessage(BaseComponent... message) {
            receive(message);
        }
    }
}
