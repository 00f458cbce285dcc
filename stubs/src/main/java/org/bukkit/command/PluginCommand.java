// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.command;

import java.util.Collections;
import java.util.List;

/** A command that plugin.yml declares; the server hands it to its executor. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return this.executor != null && this.executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (this.executor instanceof TabCompleter) {
            return ((TabCompleter) this.executor).onTabComplete(sender, this, alias, args);
        }
        return Collections.emptyList();
    }
}
