package net.valrenor.spigot.permbroadcast.utils;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.stream.Stream;

import net.valrenor.spigot.permbroadcast.utils.commands.Commands;
import net.valrenor.spigot.permbroadcast.utils.i18n.I18n;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The base of a plugin: it enables its services in order and shuts them down when it is disabled.
 */
public abstract class WyPlugin extends JavaPlugin {
    private final List<Service> services = new ArrayList<>();
    protected I18n i18n;
    protected Commands commands;

    @Override
    public void onEnable() {
        // The commands' texts are read from the i18n service
        this.i18n = this.enable(new I18n(this));
        this.commands = this.enable(new Commands(this));
    }

    @Override
    public void onDisable() {
        for (final Service service : Lists.reverse(this.services)) {
            try {
                service.shutdown();
            } catch (Exception ex) {
                this.getLogger().log(Level.SEVERE, "Unable to shut down service " + service.name(), ex);
            }
        }
        this.services.clear();
    }

    /**
     * Enables a service, which is shut down when the plugin is disabled.
     *
     * @param service The service
     * @param <S> The service's type
     * @return The service
     */
    protected <S extends Service> S enable(S service) {
        try {
            service.onEnable();
        } catch (Exception ex) {
            throw new IllegalStateException("Unable to enable service " + service.name(), ex);
        }
        this.services.add(service);
        return service;
    }

    public I18n getI18n() {
        return this.i18n;
    }

    public Commands getCommands() {
        return this.commands;
    }

    public void registerEvents(Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, this);
    }

    public void unregisterEvents(Listener listener) {
        HandlerList.unregisterAll(listener);
    }

    /**
     * Saves every resource under the given folder of the plugin's jar (or classes folder) into its data folder.
     *
     * @param plugin The plugin holding the resources
     * @param folder The resources' folder, e.g. "i18n/"
     * @param replace Whether existing files are replaced
     * @throws IOException If the resources can't be listed
     * @throws URISyntaxException If the plugin's location can't be read
     */
    public void saveResources(JavaPlugin plugin, String folder, boolean replace) throws IOException, URISyntaxException {
        final Path source = Path.of(plugin.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
        if (Files.isDirectory(source)) {
            try (Stream<Path> files = Files.walk(source.resolve(folder))) {
                files.filter(Files::isRegularFile)
                        .forEach(file -> plugin.saveResource(source.relativize(file).toString().replace(File.separatorChar, '/'), replace));
            }
        } else {
            try (JarFile jar = new JarFile(source.toFile())) {
                jar.stream()
                        .filter(entry -> !entry.isDirectory() && entry.getName().startsWith(folder))
                        .forEach(entry -> plugin.saveResource(entry.getName(), replace));
            }
        }
    }

    /**
     * Gets the plugin's code name.
     *
     * @return The code name
     */
    public abstract String getCodeName();
}
