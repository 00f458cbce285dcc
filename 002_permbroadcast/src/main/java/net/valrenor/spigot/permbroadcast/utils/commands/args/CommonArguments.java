package net.valrenor.spigot.permbroadcast.utils.commands.args;

import java.util.StringJoiner;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Contains common methods to create {@link Argument}s.
 */
@SuppressWarnings("WeakerAccess")
public class CommonArguments {
    /**
     * Gets an argument which get all of the remaining strings and join them, separated by a single space
     *
     * @param key the key of this argument
     * @return the built argument
     */
    public static Argument joinedRemainingStrings(String key) {
        return joinedRemainingStrings(key, " ");
    }

    /**
     * Gets an argument which get all of the remaining strings and join them, separated by the given delimiter
     *
     * @param key       the key of this argument
     * @param delimiter the delimiter to join all tokens
     * @return the built argument
     */
    public static Argument joinedRemainingStrings(String key, String delimiter) {
        return new JoinedRemainingStringsArgument(key, delimiter);
    }

    /**
     * An argument which get all of the remaining strings and join them with a delimiter.
     */
    public static class JoinedRemainingStringsArgument extends Argument {
        private final String delimiter;

        public JoinedRemainingStringsArgument(String key, String delimiter) {
            super(key);
            this.delimiter = delimiter;
        }

        @Override
        protected Object parseValue(CommandSender source, Tokens args) {
            // With no tokens left this yields an empty string rather than null, so the key is
            // still stored. A String is not Iterable, so it is stored as one entry.
            StringJoiner joiner = new StringJoiner(this.delimiter);
            while(args.hasNext()) {
                joiner.add(args.next());
            }
            return joiner.toString();
        }
    }

    /**
     * Gets an argument which only gets the next token, without any check.
     *
     * @param key the key of this argument
     * @return the built argument
     */
    public static Argument string(String key) {
        return new StringArgument(key);
    }

    /**
     * An argument which just gets the next token, without any check.
     */
    public static class StringArgument extends Argument {
        public StringArgument(String key) {
            super(key);
        }

        @Override
        protected Object parseValue(CommandSender source, Tokens args) {
            return args.next();
        }
    }

    /**
     * Gets an argument which only gets the next token as an integer.
     *
     * @param key the key of this argument
     * @return the built argument
     */
    public static Argument integer(String key) {
        return new IntegerArgument(key);
    }

    /**
     * An argument which just gets the next token as an integer number.
     */
    public static class IntegerArgument extends Argument {
        public IntegerArgument(String key) {
            super(key);
        }

        @Override
        protected Object parseValue(CommandSender source, Tokens args) {
            try {
                // parseInt also throws for values outside the int range, so "2147483648" gets the
                // invalid-integer text, not a range error.
                return Integer.parseInt(args.next());
            } catch (NumberFormatException ex) {
                throw args.createError(args.service.texts.invalidInteger);
            }
        }
    }

    /**
     * Gets an argument which only gets the next token as an integer, within a given range.
     *
     * @param key the key of this argument
     * @param max the maximum value (inclusive)
     * @return the built argument
     */
    public static Argument integerInRange(String key, int max) {
        // The lower bound defaults to 0, so negative numbers are rejected.
        return integerInRange(key, 0, max);
    }

    /**
     * Gets an argument which only gets the next token as an integer, within a given range.
     *
     * @param key the key of this argument
     * @param min the minimum value (inclusive)
     * @param max the maximum value (inclusive)
     * @return the built argument
     */
    public static Argument integerInRange(String key, int min, int max) {
        return new IntegerInRangeArgument(key, min, max);
    }

    /**
     * An argument which just gets the next token as an integer number, within a fixed range.
     */
    public static class IntegerInRangeArgument extends Argument {
        private final int min;
        private final int max;

        public IntegerInRangeArgument(String key, int min, int max) {
            super(key);
            this.min = min;
            this.max = max;
        }

        @Override
        protected Object parseValue(CommandSender source, Tokens args) {
            try {
                final int result = Integer.parseInt(args.next());
                // Both bounds are inclusive: with min 0 and max 10, both 0 and 10 pass and 11
                // fails. If min is greater than max, every value fails.
                if (result < this.min || result > this.max) {
                    // This is thrown inside the try, but the catch below handles only the
                    // NumberFormatException from parseInt.
                    throw args.createError(args.service.texts.numberOutOfRange.format("min", this.min, "max", this.max));
                }
                return result;
            } catch (NumberFormatException ex) {
                throw args.createError(args.service.texts.invalidInteger);
            }
        }
    }

    /**
     * Gets an argument which gets the given argument optionally.
     *
     * @param argument the argument which is optional
     * @return the built argument
     */
    public static Argument optional(Argument argument) {
        return new OptionalArgument(argument);
    }

    /**
     * An argument which gets the given argument optionally.
     */
    public static class OptionalArgument extends Argument {
        private Argument optional;

        public OptionalArgument(Argument argument) {
            // Reuses the wrapped argument's key so the value lands under the same key. parseValue
            // is called directly, so only this wrapper's parse stores the value, once.
            super(argument.key);
            this.optional = argument;
        }

        @Override
        protected Object parseValue(CommandSender source, Tokens args) {
            // This only checks that a token exists. A token that is present but invalid still
            // raises the wrapped argument's error. With no token, null is returned and nothing is
            // stored.
            if (args.hasNext()) {
                return this.optional.parseValue(source, args);
            } else {
                return null;
            }
        }
    }

    /**
     * Gets an argument which only gets the next token and parses it as a {@link UUID}.
     *
     * @param key the key of this argument
     * @return the built argument
     */
    public static Argument uuid(String key) {
        return new UUIDArgument(key);
    }

    /**
     * Parses the next token as a UUID in its standard hyphenated text form.
     */
    public static class UUIDArgument extends Argument {
        public UUIDArgument(String key) {
            super(key);
        }

        @Override
        protected Object parseValue(CommandSender source, Tokens args) {
            try {
                // UUID.fromString throws IllegalArgumentException on malformed text, which is
                // mapped to the malformed-UUID message.
                return UUID.fromString(args.next());
            } catch (IllegalArgumentException ex) {
                throw args.createError(args.service.texts.malformedUuid);
            }
        }
    }

    /**
     * Gets an argument which only gets the next token and parses it as an online {@link org.bukkit.entity.Player}.
     *
     * @param key the key of this argument
     * @return the built argument
     */
    public static Argument onlinePlayer(String key) {
        return new PlayerArgument(key);
    }

    /**
     * Resolves the next token to a player who is currently online.
     */
    public static class PlayerArgument extends Argument {
        public PlayerArgument(String key) {
            super(key);
        }

        @Override
        protected Object parseValue(CommandSender source, Tokens args) {
            // Bukkit.getPlayer only returns online players and gives null when none matches.
            final Player player = Bukkit.getPlayer(args.next());
            if (player != null) return player;
            throw args.createError(args.service.texts.playerNotFound);
        }
    }
}
