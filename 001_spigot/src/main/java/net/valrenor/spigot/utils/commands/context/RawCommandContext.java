/*
 * Command context holding the unparsed argument strings, which the prerequisite predicates in this
 * package test.
 */
package net.valrenor.spigot.utils.commands.context;

import net.valrenor.spigot.utils.commands.Command;
import net.valrenor.spigot.utils.commands.args.RawArguments;

import org.bukkit.command.CommandSender;

public class RawCommandContext extends CommandContext {
    public final RawArguments rawArgs;

    public RawCommandContext(CommandSender source, Command command, RawArguments rawArgs) {
        super(source, command);
        this.rawArgs = rawArgs;
    }

    /**
     * Keeps the sender and the command but shifts the arguments by one, so raw ["give","5"]
     * becomes ["5"]. Throws when there are no raw arguments.
     */
    public RawCommandContext child() {
        return new RawCommandContext(this.source, this.command, this.rawArgs.child());
    }
}
