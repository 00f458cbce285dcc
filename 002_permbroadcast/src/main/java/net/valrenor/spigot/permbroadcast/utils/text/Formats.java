/*
 * Collects named values and fills them into strings as ${name} placeholders, rendering each value
 * for the given receiver. Every value is wrapped through Text.of. A value that implements
 * FormatableFields adds nested entries while the shared prefix field is temporarily extended, so
 * nested keys are joined with colons.
 */
package net.valrenor.spigot.permbroadcast.utils.text;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;

public class Formats {
    public static final Formats NONE = new Formats();

    private String prefix = "";
    private final Map<String, Text> formats;

    public Formats() {
        this.formats = new HashMap<>();
    }

    public void add(String name, Object value) {
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(value);
        // A repeated name replaces the earlier value under the same key.
        formats.put(prefix + name, Text.of(value));

        if (value instanceof FormatableFields) {
            // Sub-fields are registered under "<name>:" while the value adds them
            String prefixBefore = prefix;

            // The prefix builds up with nesting, so a value inside a value gives keys like a:b:c.
            prefix += name;
            prefix += ":";
            ((FormatableFields) value).fields(this);

            // Restoring the prefix makes later add calls register at the outer level again.
            prefix = prefixBefore;
        }
    }

    public String formatFor(String in, CommandSender receiver) {
        String out = in;

        // Entries are replaced in HashMap order, so if one replacement contains another entry's
        // placeholder, whether that is filled depends on iteration order.
        for (Map.Entry<String, Text> entry : formats.entrySet()) {
            String placeholder = "${" + entry.getKey() + "}";
            String replacement = entry.getValue().string(receiver);

            out = out.replace(placeholder, replacement);
        }

        return out;
    }

    @Override
    public String toString() {
        return MoreObjects
                .toStringHelper(this)
                .add("formats", formats)
                .toString();
    }

    public static final Formats from(Object... values) {
        // Arguments alternate name and value; for example from("player", p, "count", 3) gives keys
        // player and count, and an odd count fails here.
        Preconditions.checkArgument(values.length % 2 == 0);

        Formats formats = new Formats();

        for (int i = 0; i < values.length; i += 2) {
            if (!(values[i] instanceof String)) {
                throw new IllegalArgumentException("arguments with even index have to be a String");
            }

            formats.add((String) values[i], values[i + 1]);
        }

        return formats;
    }
}
