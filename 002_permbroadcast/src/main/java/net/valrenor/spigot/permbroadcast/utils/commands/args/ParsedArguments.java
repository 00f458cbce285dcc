package net.valrenor.spigot.permbroadcast.utils.commands.args;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.List;

/**
 * The values parsed from a command's arguments. A key can hold several values.
 */
public class ParsedArguments {
    private final ListMultimap<String, Object> args = ArrayListMultimap.create();

    /**
     * Adds a value under the given key.
     *
     * @param key the key
     * @param value the value
     */
    public void putArg(String key, Object value) {
        this.args.put(key, value);
    }

    /**
     * Gets the only value of the given key.
     *
     * @param key the key
     * @param <T> the value's type
     * @return the value
     * @throws IllegalStateException if the key holds no value or several
     */
    @SuppressWarnings("unchecked")
    public <T> T requireOne(String key) {
        final List<Object> values = this.args.get(key);
        Preconditions.checkState(values.size() == 1, "Expected one value for \"%s\", got %s", key, values.size());
        return (T) values.get(0);
    }
}
