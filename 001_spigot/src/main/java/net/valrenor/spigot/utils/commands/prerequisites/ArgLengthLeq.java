/*
 * Predicate that passes when the raw argument count is at most count. With count 1, [] and ["a"]
 * pass, while ["a","b"] fails.
 */
package net.valrenor.spigot.utils.commands.prerequisites;

import java.util.function.Predicate;

import net.valrenor.spigot.utils.commands.context.RawCommandContext;

public class ArgLengthLeq implements Predicate<RawCommandContext> {

    private int count;

    public ArgLengthLeq(int count) {
        this.count = count;
    }

    @Override
    public boolean test(RawCommandContext context) {
        return context.rawArgs.values.length <= this.count;
    }

}
