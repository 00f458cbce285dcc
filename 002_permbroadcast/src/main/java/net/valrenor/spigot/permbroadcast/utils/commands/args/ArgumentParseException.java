package net.valrenor.spigot.permbroadcast.utils.commands.args;

import net.valrenor.spigot.permbroadcast.utils.text.Text;
import net.valrenor.spigot.permbroadcast.utils.text.TextHolder;

/**
 * Thrown in case of a parsing error on an argument.
 */
public class ArgumentParseException extends RuntimeException implements TextHolder {
    private final Text text;

    /**
     * The failure is carried only as Text; no message string is passed to RuntimeException.
     */
    public ArgumentParseException(Text text) {
        this.text = text;
    }

    @Override
    public Text getText() {
        return this.text;
    }
}
