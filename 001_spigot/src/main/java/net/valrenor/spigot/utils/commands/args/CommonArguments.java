/*
 * Factories and implementations of common argument types. Each reads one token from Tokens and
 * converts it; on failure it throws what tokens.createError builds from a text in the service's
 * registry. OptionalArgument wraps another argument and yields null when no token remains, and
 * Argument.putOrPutAll then skips that null.
 */
package net.valrenor.spigot.utils.commands.args;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommonArguments {
	public static Argument integer(String key) {
		return new IntegerArgument(key);
	}

	public static class IntegerArgument extends Argument {
		public IntegerArgument (String key) {
			super(key);
		}

		@Override
		protected Object parseValue(CommandSender source, Tokens tokens) {
			try {
				return Integer.parseInt(tokens.next());
			} catch (NumberFormatException ex) {
				throw tokens.createError(tokens.service.texts.invalidInteger);
			}
		}
	}

	/**
	 * The lower bound defaults to 0, so integerInRange("n", 5) accepts 0 through 5.
	 */
	public static Argument integerInRange(String key, int max) {
		return integerInRange(key, 0, max);
	}

	public static Argument integerInRange(String key, int min, int max) {
		return new IntegerInRangeArgument(key, min, max);
	}

	public static class IntegerInRangeArgument extends Argument {
		private final int min, max;

		public IntegerInRangeArgument(String key, int min, int max) {
			super(key);
			this.min = min;
			this.max = max;
		}

		@Override
		protected Object parseValue(CommandSender source, Tokens tokens) {
			try {
				int result = Integer.parseInt(tokens.next());
				// Both bounds are inclusive: with min 1 and max 10, the value 10 passes, while 11
				// raises numberOutOfRange with min and max as pairs for Format.
				if (result >= this.min && result <= this.max)
					return result;
				else
					throw tokens.createError(tokens.service.texts.numberOutOfRange, "min", this.min, "max", this.max);
			} catch (NumberFormatException ex) {
				throw tokens.createError(tokens.service.texts.invalidInteger);
			}
		}
	}

	public static Argument optional(Argument argument) {
		return new OptionalArgument(argument);
	}

	public static class OptionalArgument extends Argument {
		private Argument optional;

		public OptionalArgument (Argument argument) {
			// Reuses the wrapped argument's key, so its value lands under the same name.
			super(argument.key);
			this.optional = argument;
		}


		@Override
		protected Object parseValue (CommandSender source, Tokens tokens) {
			if (tokens.hasNext()) {
				// Only checks that a token exists. If the token is present but invalid, the
				// wrapped argument's error still propagates.
				return optional.parseValue(source, tokens);
			}
			else {
				return null;
			}
		}
	}

	public static Argument uuid(String key) {
		return new UUIDArgument(key);
	}

	public static class UUIDArgument extends Argument {
		public UUIDArgument (String key) {
			super(key);
		}

		@Override
		protected Object parseValue (CommandSender source, Tokens tokens) {
			try {
				// UUID.fromString throws IllegalArgumentException on malformed text, which is
				// mapped here to malformedUuid.
				return UUID.fromString(tokens.next());
			}
			catch (IllegalArgumentException ex) {
				throw tokens.createError(tokens.service.texts.malformedUuid);
			}
		}
	}

	public static Argument onlinePlayer(String key) {
		return new PlayerArgument(key);
	}

	public static class PlayerArgument extends Argument {
		public PlayerArgument (String key) {
			super(key);
		}

		@Override
		protected Object parseValue (CommandSender source, Tokens tokens) {
			// Bukkit.getPlayer matches online players by name and returns null when none matches.
			Player player = Bukkit.getPlayer(tokens.next());
			if (player != null) {
				return player;
			}
			else {
				throw tokens.createError(tokens.service.texts.playerNotFound);
			}
		}
	}
}
