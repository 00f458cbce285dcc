package net.valrenor.spigot.permbroadcast.utils.commands.prerequisites;

import java.util.function.Predicate;

import net.valrenor.spigot.permbroadcast.utils.commands.context.RawCommandContext;

import org.bukkit.entity.Player;

/**
 * Contains ready-made command prerequisites.
 */
public class Prerequisites {
    /**
     * Gets a prerequisite which succeed if the source of the command is a {@link Player}.
     *
     * @return the prerequisite
     */
    public static Predicate<RawCommandContext> senderIsPlayer() {
        // Senders such as the console are CommandSenders but not Players, so they fail this check.
        return (context) -> context.source instanceof Player;
    }
}
