package net.valrenor.spigot.permbroadcast.utils.commands.args;

import java.util.List;

import net.valrenor.spigot.permbroadcast.utils.commands.Commands;
import net.valrenor.spigot.permbroadcast.utils.text.Text;

/**
 * The raw arguments of a command, read one after the other by its {@link Argument}s.
 */
public class Tokens {
    /**
     * The commands service, whose texts are the parse errors.
     */
    public final Commands service;
    private final List<String> tokens;
    private int index;

    public Tokens(List<String> tokens, Commands service) {
        this.tokens = tokens;
        this.service = service;
    }

    public boolean hasNext() {
        return this.index < this.tokens.size();
    }

    /**
     * Gets the next token.
     *
     * @return the token
     * @throws ArgumentParseException if there are no more tokens
     */
    public String next() {
        if (!this.hasNext()) {
            throw this.createError(this.service.texts.expectedMoreArgs);
        }
        return this.tokens.get(this.index++);
    }

    /**
     * Creates the error to throw when an argument can't be parsed.
     *
     * @param text the text sent to the command's source
     * @return the error
     */
    public ArgumentParseException createError(Text text) {
        return new ArgumentParseException(text);
    }
}
