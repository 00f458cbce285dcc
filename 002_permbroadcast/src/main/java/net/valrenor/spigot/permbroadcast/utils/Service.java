package net.valrenor.spigot.permbroadcast.utils;

/**
 * Base for a plugin service that is bound to its owning plugin when constructed and has enable and
 * shutdown hooks.
 */
public abstract class Service {
    protected WyPlugin plugin;

    public Service(WyPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Method called when the plugin is enabled.
     *
     * @throws Exception Might throw an exception
     */
    public abstract void onEnable() throws Exception;

    /**
     * Method called when the plugin is disabled.
     *
     * @throws Exception Might throw an exception
     */
    public abstract void shutdown() throws Exception;

    public WyPlugin getPlugin() {
        return this.plugin;
    }

    /**
     * Gets the service's name.
     *
     * @return The service's name.
     */
    public abstract String name();

    /**
     * Gets the service's version.
     *
     * @return The service's version.
     */
    public abstract String version();

}
