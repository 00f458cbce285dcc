/*
 * Base for per-player screens that are Bukkit listeners. show registers the screen's event
 * handlers through the service's plugin, and close unregisters them.
 */
package net.valrenor.spigot.permbroadcast.utils.screens;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public abstract class Screen implements Listener {

    protected final Screens service;
    protected final Player player;

    public Screen(Screens service, Player player) {
        this.service = service;
        this.player = player;
    }

    public void show() {
        service.getPlugin().registerEvents(this);
    }

    public void close() {
        service.getPlugin().unregisterEvents(this);
    }
}
