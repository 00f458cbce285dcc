/*
 * Base for plugin services: holds the owning plugin, has empty enable and shutdown hooks to
 * override, and requires a name and version.
 */
package net.valrenor.spigot.utils;

public abstract class Service {
    protected WyPlugin plugin;

    public Service(WyPlugin plugin) {
        this.plugin = plugin;
    }

    public void onEnable() throws Exception {}
    public WyPlugin getPlugin() {
        return this.plugin;
    }

    public abstract String name();
    public abstract String version();
    public void shutdown() throws Exception {}
}
