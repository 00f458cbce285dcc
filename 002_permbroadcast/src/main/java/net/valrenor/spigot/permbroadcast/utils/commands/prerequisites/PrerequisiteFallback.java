package net.valrenor.spigot.permbroadcast.utils.commands.prerequisites;

import java.util.function.Consumer;

import net.valrenor.spigot.permbroadcast.utils.commands.context.RawCommandContext;
import net.valrenor.spigot.permbroadcast.utils.text.Text;

/**
 * Contains ready-made fallbacks for when a command's prerequisites are not respected.
 */
@SuppressWarnings("WeakerAccess")
public class PrerequisiteFallback {
    /**
     * Creates a prerequisite fallback which does nothing when the prerequisites are not respected.
     *
     * @return the fallback
     */
    public static Consumer<RawCommandContext> none() {
        // A failed prerequisite then ends the command without any feedback.
        return (context) -> {
        };
    }

    /**
     * Creates a prerequisite fallback which do nothing except sending the given text to the source,
     * when the prerequisites are not respected.
     *
     * @param text the text to send
     * @return the fallback
     */
    public static Consumer<RawCommandContext> text(Text text) {
        // The text is captured when the fallback is built and sent to the command's source each
        // time the fallback runs.
        return (context) -> text.send(context.source);
    }
}
