package net.valrenor.spigot.permbroadcast.utils.commands.args;

import org.bukkit.command.CommandSender;

/**
 * An element to be parsed within the evaluation of a command.
 */
public abstract class Argument {
    /**
     * The key of this argument.
     */
    protected String key;

    /**
     * Constructs an instance with the given key.
     *
     * @param key the key
     */
    public Argument(String key) {
        this.key = key;
    }

    /**
     * Parses the value of this argument.
     *
     * @param source the source of the command
     * @param args the tokens to parse from
     * @param context the context to fill
     * @throws ArgumentParseException if the argument can't be parsed as expected
     */
    public final void parse(CommandSender source, Tokens args, ParsedArguments context) {
        // The parsed value goes through putOrPutAll, so subclasses only return values and never
        // touch the context themselves.
        Object val = this.parseValue(source, args);
        putOrPutAll(context, val, this.key);
    }

    /**
     * Stores nothing when the key or value is null, so an optional argument with no token leaves
     * no entry. An Iterable is spread into one entry per element under the same key, so an empty
     * collection also adds nothing.
     */
    static void putOrPutAll(ParsedArguments context, Object val, String key) {
        if(key == null || val == null) return;
        if(val instanceof Iterable) {
            for(Object ent : (Iterable<?>)val) {
                context.putArg(key, ent);
            }
        } else {
            context.putArg(key, val);
        }
    }

    /**
     * Parses the value of this argument.
     *
     * @param source the source of the command
     * @param args the tokens to parse from
     * @return the parsed value
     * @throws ArgumentParseException if the argument can't be parsed as expected
     */
    protected abstract Object parseValue(CommandSender source, Tokens args);
}
