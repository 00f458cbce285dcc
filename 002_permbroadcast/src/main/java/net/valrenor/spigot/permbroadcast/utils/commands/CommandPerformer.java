/*
 * Callback run once a command's arguments are parsed and validated. Tab completion is optional and
 * suggests nothing unless overridden.
 */
package net.valrenor.spigot.permbroadcast.utils.commands;

import java.util.Collections;
import java.util.List;

import net.valrenor.spigot.permbroadcast.utils.commands.context.ParsedCommandContext;
import net.valrenor.spigot.permbroadcast.utils.commands.context.RawCommandContext;

public interface CommandPerformer {
    void perform(ParsedCommandContext context);

    default List<String> onTabComplete(RawCommandContext context) {
        return Collections.emptyList();
    }
}
