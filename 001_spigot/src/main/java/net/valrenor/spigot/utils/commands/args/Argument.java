/*
 * Base for command arguments: parse has the subclass's parseValue read tokens, then stores the
 * result in the parsed context under this argument's key.
 */
package net.valrenor.spigot.utils.commands.args;

import org.bukkit.command.CommandSender;

public abstract class Argument {
	protected String key;

	public Argument (String key) {
		this.key = key;
	}

	/**
	 * Parse the next section of the raw args and store the result under this argument's key
	 */
	public final void parse (CommandSender source, Tokens tokens, ParsedArguments context) {
		Object val = parseValue(source, tokens);
		putOrPutAll(context, val, key);
	}

	/**
	 * Nothing is stored when the key or value is null, so an optional argument that found no token
	 * adds no entry. An iterable is spread out, so a list of three values means three putArg calls
	 * under the same key.
	 */
	static void putOrPutAll (ParsedArguments context, Object val, String key) {
        if (key != null && val != null) {
            if (val instanceof Iterable) {
                for (Object ent : (Iterable<?>) val) {
                    context.putArg(key, ent);
                }
            }
            else {
                context.putArg(key, val);
            }
        }
    }

	protected abstract Object parseValue (CommandSender source, Tokens tokens);
}
