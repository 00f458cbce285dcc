// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private Logger logger;
    private YamlConfiguration config;

    /** What the server's plug-in loader does before enabling it: name, data folder and plugin.yml's commands. */
    public final void init(String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.dataFolder = dataFolder;
        this.commands = commands;
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return this.dataFolder;
    }

    public Logger getLogger() {
        return this.logger;
    }

    /** Null for a command that plugin.yml does not declare. */
    public PluginCommand getCommand(String name) {
        return this.commands.get(name);
    }

    public InputStream getResource(String path) {
        return getClass().getClassLoader().getResourceAsStream(path);
    }

    /** Copies a resource of the plug-in to the same path in its data folder. */
    public void saveResource(String path, boolean replace) {
        File file = new File(this.dataFolder, path);
        if (file.exists() && !replace) {
            return;
        }
        try (InputStream in = getResource(path)) {
            if (in == null) {
                throw new IllegalArgumentException("The plug-in has no resource " + path);
            }
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            this.logger.log(Level.SEVERE, "Could not save " + path + " to " + file, ex);
        }
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /** The data folder's config.yml. */
    public YamlConfiguration getConfig() {
        if (this.config == null) {
            try (Reader reader = new FileReader(new File(this.dataFolder, "config.yml"))) {
                this.config = YamlConfiguration.loadConfiguration(reader);
            } catch (IOException ex) {
                throw new IllegalStateException("Could not read config.yml", ex);
            }
        }
        return this.config;
    }
}
