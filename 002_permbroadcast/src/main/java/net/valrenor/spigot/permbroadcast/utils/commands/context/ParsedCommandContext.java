/*
 * Bundles a command's source and the command with the arguments already parsed from its tokens, so
 * code running after parsing reads keyed values from one object.
 */
package net.valrenor.spigot.permbroadcast.utils.commands.context;

import net.valrenor.spigot.permbroadcast.utils.commands.Command;
import net.valrenor.spigot.permbroadcast.utils.commands.args.ParsedArguments;

import org.bukkit.command.CommandSender;

public class ParsedCommandContext extends CommandContext {
    /**
     * All of the parsed arguments.
     */
    public final ParsedArguments args;

    public ParsedCommandContext(CommandSender source, Command command, ParsedArguments args) {
        super(source, command);
        this.args = args;
    }
}
