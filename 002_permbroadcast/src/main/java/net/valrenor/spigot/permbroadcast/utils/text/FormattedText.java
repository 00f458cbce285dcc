/*
 * Wraps a Text and fills its ${...} placeholders after it has been rendered. The Formats is chosen
 * per receiver through a function. The Formats and varargs constructors wrap their Formats in a
 * function that ignores the receiver.
 */
package net.valrenor.spigot.permbroadcast.utils.text;

import com.google.common.base.MoreObjects;

import java.util.function.Function;

import org.bukkit.command.CommandSender;

public class FormattedText extends Text {
    private final Text base;
    private final Function<CommandSender, Formats> formatsSupplier;

    public FormattedText(Text base, Object... formatsValues) {
        this(base, Formats.from(formatsValues));
    }

    public FormattedText(Text base, Formats formats) {
        this(base, sender -> formats);
    }

    public FormattedText(Text base, Function<CommandSender, Formats> formatsSupplier) {
        this.base = base;
        this.formatsSupplier = formatsSupplier;
    }

    public String toPlain() {
        // The plain form passes a null receiver to both the supplier and formatFor, so a supplier
        // must accept null.
        return formatsSupplier.apply(null).formatFor(base.toPlain(), null);
    }

    @Override
    public String string(CommandSender receiver) {
        return formatsSupplier.apply(receiver).formatFor(base.string(receiver), receiver);
    }

    @Override
    public String toString() {
        return MoreObjects
                .toStringHelper(this)
                .add("base", base)
                .toString();
    }
}
