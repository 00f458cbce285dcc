/*
 * Consumers of a parsed command context: none does nothing, and text sends the given text with its
 * format pairs to the context's sender.
 */
package net.valrenor.spigot.utils.commands.prerequisites;

import java.util.function.Consumer;

import net.valrenor.spigot.utils.commands.context.ParsedCommandContext;
import net.valrenor.spigot.utils.i18n.Text;

public class ValidatorFallback {
    public static Consumer<ParsedCommandContext> none() {
        return context -> {};
    }

    public static Consumer<ParsedCommandContext> text(Text text, Object... formats) {
        // The format pairs are captured once when the consumer is built and reused on every call.
        return context -> text.send(context.source, formats);
    }
}
