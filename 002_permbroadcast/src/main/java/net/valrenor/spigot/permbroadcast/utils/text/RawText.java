package net.valrenor.spigot.permbroadcast.utils.text;

import org.bukkit.command.CommandSender;

/**
 * A text that reads the same for every receiver.
 */
public class RawText extends Text {
    private final String raw;

    public RawText(String raw) {
        // Returned unchanged by toPlain and string, for any receiver, null included.
        this.raw = raw;
    }

    @Override
    public String toPlain() {
        return this.raw;
    }

    @Override
    public String string(CommandSender receiver) {
        return this.raw;
    }
}
