package net.valrenor.spigot.utils.commands.prerequisites;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.valrenor.spigot.utils.commands.context.RawCommandContext;

import org.bukkit.entity.Player;

public class Prerequisites {
    public static Predicate<RawCommandContext> argLengthGeq(int count) {
        // Same check as ArgLengthGeq, as a lambda.
        return context -> context.rawArgs.values.length >= count;
    }

    public static Predicate<RawCommandContext> argLengthLeq(int count) {
        return context -> context.rawArgs.values.length <= count;
    }

    /**
     * Prerequisite that require the execution of the consumer to not throw an exception.
     * Can be for example used to require the argument {@code index} to be parsed as a number.
     *
     * @param index The index of the value to pass as parameter to the consumer
     * @param consumer The consumer to execute that can throw an exception
     * @return The prerequisite predicate
     */
    public static Predicate<RawCommandContext> noException(int index, Consumer<String> consumer) {
        // Any Exception, including an index past the last value, makes the test return false
        // instead of propagating. The consumer's result is discarded.
        return context -> {
            try {
                consumer.accept(context.rawArgs.values[index]);
                return true;
            } catch (Exception ex) {
                return false;
            }
        };
    }

    /**
     * Prerequisite that validate the given predicate against argument {@code index}.
     * Can be used for example to ensure that the argument is not longer than a determined value.
     *
     * @param index The index of the value to pass as parameter to the predicate
     * @param argValidator The predicate to test, should return true if the prerequisite is met
     * @return The prerequisite predicate
     */
    public static Predicate<RawCommandContext> validateArg(int index, Predicate<String> argValidator) {
        // Needs at least index + 1 raw values. Otherwise the array access throws instead of
        // returning false, unlike noException.
        return context -> argValidator.test(context.rawArgs.values[index]);
    }

    public static Predicate<RawCommandContext> senderIsPlayer() {
        // Fails for console and other non-player senders.
        return context -> context.source instanceof Player;
    }
}
