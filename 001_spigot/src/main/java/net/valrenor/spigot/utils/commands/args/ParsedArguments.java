/*
 * Stores values parsed from command arguments by key and returns a key's only value.
 */
package net.valrenor.spigot.utils.commands.args;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.List;

public class ParsedArguments {
	// A key can hold several values
	private final ListMultimap<String, Object> args = ArrayListMultimap.create();

	public void putArg (String key, Object value) {
		this.args.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T requireOne (String key) {
		List<Object> values = this.args.get(key);
		// No value or several both throw IllegalStateException; the cast is unchecked, so a wrong
		// type fails as a ClassCastException at the caller.
		Preconditions.checkState(values.size() == 1, "Expected one value for \"%s\", got %s", key, values.size());
		return (T) values.get(0);
	}
}
