package net.valrenor.spigot.permbroadcast.utils.commands.context;

import net.valrenor.spigot.permbroadcast.utils.commands.Command;

import org.bukkit.command.CommandSender;

/**
 * The base 'context' of a command. This contains all of what is common for each level of context.
 */
@SuppressWarnings("WeakerAccess")
public abstract class CommandContext {
    /**
     * The source of the command.
     */
    public final CommandSender source;

    /**
     * The current command in process of execution.
     */
    public final Command command;

    /**
     * Source and command are fixed here; subclasses add either raw or parsed arguments.
     */
    protected CommandContext(CommandSender source, Command command) {
        this.source = source;
        this.command = command;
    }
}
