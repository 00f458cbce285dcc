package net.valrenor.spigot.permbroadcast.utils.commands.prerequisites;

import java.util.function.Consumer;

import net.valrenor.spigot.permbroadcast.utils.commands.context.ParsedCommandContext;
import net.valrenor.spigot.permbroadcast.utils.text.Text;

/**
 * Contains ready-made fallbacks for when a command's validator fails.
 */
@SuppressWarnings("WeakerAccess")
public class ValidatorFallback {
    /**
     * Creates a validator's fallback which does nothing when the validator fails.
     *
     * @return the fallback
     */
    public static Consumer<ParsedCommandContext> none() {
        // A failed validator then ends the command without any feedback.
        return (context) -> {
        };
    }

    /**
     * Creates a validator's fallback which do nothing except sending the given text to the source, when the validator fails.
     *
     * @param text the text to send
     * @return the fallback
     */
    public static Consumer<ParsedCommandContext> text(Text text) {
        // Runs with the parsed context, after arguments were parsed. The text is fixed when the
        // fallback is built.
        return (context) -> text.send(context.source);
    }
}
