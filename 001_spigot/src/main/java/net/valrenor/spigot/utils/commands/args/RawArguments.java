/*
 * Holds the raw command argument strings; child drops the first one, so ["a","b"] becomes ["b"].
 */
package net.valrenor.spigot.utils.commands.args;

import java.util.Arrays;

public class RawArguments {
    public final String[] values;

    public RawArguments(String[] values) {
        this.values = values;
    }

    public String arg(int i) {
        return this.values[i];
    }

    public RawArguments child () {
        // Needs at least one element: on an empty array, copyOfRange throws because 1 exceeds the
        // length.
        return new RawArguments(Arrays.copyOfRange(values, 1, values.length));
    }
}
