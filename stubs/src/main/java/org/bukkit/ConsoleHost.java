// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A console host: loads the plug-in jars given as arguments (data folders under plugins/), then plays the players'
 * part from the lines of standard input and prints what each player sees as "[name] text".
 */
public final class ConsoleHost {
    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out::println);
        CommandSender console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                server.print(this, ChatColor.stripColor(message));
            }

            @Override
            public String getName() {
                return "console";
            }
        };
        for (String jar : args) {
            try {
                URL url = new File(jar).toURI().toURL();
                server.load(new URLClassLoader(new URL[] {url}, ConsoleHost.class.getClassLoader()), new File("plugins"));
            } catch (Exception ex) {
                Logger.getLogger("Server").log(Level.SEVERE, "Could not load " + jar, ex);
            }
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            if (words[0].equals("join")) {
                String[] join = rest.split("\\s+");
                server.join(join[0], join.length > 1 ? join[1] : "en_us", Arrays.copyOfRange(join, Math.min(2, join.length), join.length));
            } else if (!words[0].isEmpty()) {
                CommandSender sender = words[0].equals("console") ? console : server.getPlayer(words[0]);
                if (sender == null) {
                    System.out.println("(no player " + words[0] + " online)");
                } else if (rest.startsWith("/")) {
                    server.dispatch(sender, rest);
                } else if (rest.startsWith("tab ")) {
                    server.print(sender, String.join(" ", server.tabComplete(sender, rest.substring(4).trim())));
                } else if (sender instanceof Player) {
                    play(server, (Player) sender, rest);
                } else {
                    System.out.println("(the console only runs commands)");
                }
            }
        }
        server.disable();
        System.exit(0);
    }

    private static void play(Server server, Player player, String action) {
        String[] words = action.split("\\s+", 2);
        switch (words[0]) {
            case "chat-click":
                if (words.length < 2 || !server.chatClick(player, words[1])) {
                    server.print(player, "(nothing to click)");
                }
                break;
            case "click":
                String[] click = words[1].split("\\s+");
                ClickType type = click.length > 1 && click[1].equals("right") ? ClickType.RIGHT : ClickType.LEFT;
                if (server.click(player, Integer.parseInt(click[0]), type) == null) {
                    server.print(player, "(no open inventory)");
                }
                break;
            case "look":
                look(server, player);
                break;
            case "close":
                player.closeInventory();
                break;
            case "quit":
                server.quit(player);
                break;
            default:
                System.out.println("(unknown line: " + action + ")");
        }
    }

    /** The open inventory's title, then its slots row by row ("." for an empty one). */
    private static void look(Server server, Player player) {
        if (player.getOpenInventory() == null) {
            server.print(player, "(no open inventory)");
            return;
        }
        Inventory inventory = player.getOpenInventory().getTopInventory();
        server.print(player, inventory.getTitle());
        int width = inventory.getType() == InventoryType.DISPENSER ? 3 : inventory.getType() == InventoryType.HOPPER ? 5 : 9;
        for (int row = 0; row < inventory.getSize(); row += width) {
            StringJoiner slots = new StringJoiner(" ");
            for (int slot = row; slot < row + width; slot++) {
                ItemStack item = inventory.getItem(slot);
                slots.add(item == null ? "." : item.getType().name());
            }
            server.print(player, slots.toString());
        }
    }
}
