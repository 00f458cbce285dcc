/*
 * Base for command contexts, carrying the sender and the command being run; subclasses add raw or
 * parsed arguments.
 */
package net.valrenor.spigot.utils.commands.context;

import net.valrenor.spigot.utils.commands.Command;

import org.bukkit.command.CommandSender;

public abstract class CommandContext {
    public final CommandSender source;
    public final Command command;

    protected CommandContext(CommandSender source, Command command) {
        this.source = source;
        this.command = command;
    }
}
