package net.valrenor.spigot.permbroadcast.utils.commands.context;

import net.valrenor.spigot.permbroadcast.utils.commands.Command;
import net.valrenor.spigot.permbroadcast.utils.commands.args.RawArguments;

import org.bukkit.command.CommandSender;

/**
 * A 'raw' context for a command, containing the information available before its arguments are parsed.
 */
@SuppressWarnings("WeakerAccess")
public class RawCommandContext extends CommandContext {
    /**
     * All of the raw arguments.
     */
    public final RawArguments rawArgs;

    /**
     * Constructs this context.
     *
     * @param source  the source of the command
     * @param command the command to execute
     * @param rawArgs all of the raw arguments
     */
    public RawCommandContext(CommandSender source, Command command, RawArguments rawArgs) {
        super(source, command);
        this.rawArgs = rawArgs;
    }

    /**
     * Constructs a child, which has all arguments after the first one.
     *
     * @return the child
     */
    public RawCommandContext child() {
        // Source and command stay the same; only the arguments shift by one. This inherits
        // RawArguments.child's rule that at least one raw argument must exist, e.g. ["sub", "x"]
        // gives ["x"].
        return new RawCommandContext(this.source, this.command, this.rawArgs.child());
    }
}
