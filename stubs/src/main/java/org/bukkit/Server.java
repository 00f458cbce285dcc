// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** The server that Bukkit's static calls reach: plug-ins, online players, and what the players do. */
public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Consumer<String> out;

    /** Becomes Bukkit's server; prints each line a player sees to the given output. */
    public Server(Consumer<String> out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Loads and enables the plug-in whose plugin.yml the loader holds, its data folder under the given one. */
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        YamlConfiguration description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = YamlConfiguration.loadConfiguration(new InputStreamReader(in));
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> declared = new HashMap<>();
        Object commands = description.get("commands");
        if (commands instanceof Map) {
            for (Object command : ((Map<?, ?>) commands).keySet()) {
                declared.put(command.toString(), new PluginCommand());
            }
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name), declared);
        plugin.onEnable();
        this.commands.putAll(declared);
        this.plugins.add(plugin);
        return plugin;
    }

    public void disable() {
        Collections.reverse(this.plugins);
        this.plugins.forEach(JavaPlugin::onDisable);
        this.plugins.clear();
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(this.players.values());
    }

    public Player getPlayer(String name) {
        return this.players.get(name.toLowerCase(Locale.ROOT));
    }

    public Player join(String name, String locale, String... permissions) {
        Player player = new Player(name, locale, Arrays.asList(permissions));
        this.players.put(name.toLowerCase(Locale.ROOT), player);
        return player;
    }

    /** The open inventory closes first, then the quit event. */
    public void quit(Player player) {
        player.closeInventory();
        this.pluginManager.callEvent(new PlayerQuitEvent(player));
        this.players.remove(player.getName().toLowerCase(Locale.ROOT));
    }

    /** Runs a command line as the game does: spaces are normalized, the label is the first word. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = this.commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Completions of the line's last (possibly empty) argument. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = this.commands.get(words[0].toLowerCase(Locale.ROOT));
        String[] args = words.length > 1 ? Arrays.copyOfRange(words, 1, words.length) : new String[] {""};
        return command == null ? Collections.emptyList() : command.tabComplete(sender, words[0], args);
    }

    /** Clicks a slot of the player's open inventory; null when none is open. */
    public InventoryClickEvent click(Player player, int slot, ClickType click) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            return null;
        }
        InventoryClickEvent event = new InventoryClickEvent(view, slot, click);
        this.pluginManager.callEvent(event);
        return event;
    }

    /** Runs the click command of the last chat message's part whose text contains the given text. */
    public boolean chatClick(Player player, String text) {
        for (BaseComponent part : parts(Arrays.asList(player.getLastMessage()), new ArrayList<>())) {
            ClickEvent click = part.getClickEvent();
            if (part instanceof TextComponent && ChatColor.stripColor(((TextComponent) part).getText()).contains(text)
                    && click != null && click.getAction() == ClickEvent.Action.RUN_COMMAND) {
                dispatch(player, click.getValue());
                return true;
            }
        }
        return false;
    }

    private static List<BaseComponent> parts(List<BaseComponent> components, List<BaseComponent> result) {
        for (BaseComponent component : components) {
            result.add(component);
            if (component.getExtra() != null) {
                parts(component.getExtra(), result);
            }
        }
        return result;
    }

    public void print(CommandSender recipient, String text) {
        this.out.accept("[" + recipient.getName() + "] " + text);
    }
}
