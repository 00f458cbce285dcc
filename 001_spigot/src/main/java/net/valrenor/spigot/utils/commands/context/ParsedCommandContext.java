/*
 * Command context after argument parsing. It exposes the ParsedArguments into which Argument.parse
 * stores values, alongside the sender and the command.
 */
package net.valrenor.spigot.utils.commands.context;

import net.valrenor.spigot.utils.commands.Command;
import net.valrenor.spigot.utils.commands.args.ParsedArguments;

import org.bukkit.command.CommandSender;

public class ParsedCommandContext extends CommandContext {
    public final ParsedArguments args;

    public ParsedCommandContext(CommandSender source, Command command, ParsedArguments args) {
        super(source, command);
        this.args = args;
    }
}
