/*
 * Connects one Command tree to Bukkit: each execution or tab completion wraps the sender and raw
 * string arguments into a RawCommandContext rooted at the tree's root and hands it to that root.
 */
package net.valrenor.spigot.utils.commands;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.logging.Level;

import net.valrenor.spigot.utils.commands.args.RawArguments;
import net.valrenor.spigot.utils.commands.context.RawCommandContext;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class BukkitBridgeExecutor implements CommandExecutor, TabExecutor {
    private final Commands service;
    private Command root;

    public BukkitBridgeExecutor(Commands service, Command root) {
        Preconditions.checkNotNull(root);
        this.service = service;
        this.root = root;
    }

    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
        RawArguments rawArguments = new RawArguments(args);
        RawCommandContext rawCommandContext = new RawCommandContext(sender, root, rawArguments);
        try {
            this.root.perform(rawCommandContext);
        } catch (Exception ex) {
            service.texts.unexpectedException.send(sender, "exception", ex.getClass().getSimpleName());
            this.service.getPlugin().getLogger().log(Level.SEVERE, "Unexpected exception during command handling", ex);
        }
        // Always true, so Bukkit never prints the plugin.yml usage message; the tree prints its
        // own usage lines.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, org.bukkit.command.Command command, String alias, String[] args) {
        RawArguments rawArguments = new RawArguments(args);
        RawCommandContext rawCommandContext = new RawCommandContext(sender, root, rawArguments);
        return root.onTabComplete(rawCommandContext);
    }
}
