package net.valrenor.spigot.permbroadcast.utils.commands.args;

import java.util.Arrays;

/**
 * All of the raw arguments.
 */
public class RawArguments {
    /**
     * The array passed in is stored as is, not copied.
     */
    public final String[] values;

    public RawArguments(String[] values) {
        this.values = values;
    }

    /**
     * Gets the argument at the specified index.
     *
     * @param i the index
     * @return the argument
     */
    public String arg(int i) {
        // An index outside 0 to length - 1 throws ArrayIndexOutOfBoundsException.
        return this.values[i];
    }

    /**
     * Constructs a child, which has all arguments after the first one.
     *
     * @return the child
     */
    public RawArguments child() {
        // Needs at least one value, since copyOfRange(1, 0) throws IllegalArgumentException. For
        // example, ["a", "b"] gives ["b"], and ["a"] gives an empty child.
        return new RawArguments(Arrays.copyOfRange(this.values, 1, this.values.length));
    }
}
