/*
 * Reads a command's raw arguments in order through one cursor and turns parse failures into
 * ArgumentParseExceptions carrying the commands service's texts.
 */
package net.valrenor.spigot.utils.commands.args;

import java.util.List;

import net.valrenor.spigot.utils.commands.Commands;
import net.valrenor.spigot.utils.i18n.Text;

public class Tokens {
	public final Commands service;
	private final List<String> tokens;
	private int index;

	public Tokens (List<String> tokens, Commands service) {
		this.tokens = tokens;
		this.service = service;
	}

	public boolean hasNext () {
		return this.index < this.tokens.size();
	}

	public String next () {
		if (!hasNext()) {
			throw createError(this.service.texts.expectedMoreArgs);
		}
		// Returns the current token and advances; the cursor only moves forward.
		return this.tokens.get(this.index++);
	}

	public ArgumentParseException createError (Text text, Object... formats) {
		return new ArgumentParseException(text, formats);
	}
}
