/*
 * Registers one /permbroadcast command that takes a permission node followed by a free-text
 * message, and sends that message to every online player who has that permission. The plugin
 * instance is kept in a static field, and the command is built from the inherited commands service
 * after the superclass has finished enabling.
 */
package net.valrenor.spigot.permbroadcast;

import net.valrenor.spigot.permbroadcast.utils.WyPlugin;
import net.valrenor.spigot.permbroadcast.utils.commands.Command;
import net.valrenor.spigot.permbroadcast.utils.commands.args.CommonArguments;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PermBroadcast extends WyPlugin {

    public static PermBroadcast instance;


    @Override
    public void onEnable() {
        instance = this;
        super.onEnable();

        // The first token becomes the permission and all remaining tokens are joined into the
        // message, so "/permbroadcast staff.chat hello there" targets holders of staff.chat.
        Command command = commands.builder()
                .argument(CommonArguments.string("permission"))
                .argument(CommonArguments.joinedRemainingStrings("message"))
                .performer((context) -> {
                    final String permission = context.args.requireOne("permission");
                    final String message = context.args.requireOne("message");
                    // Players without the permission get nothing, and the sender receives no
                    // confirmation or count.
                    for (final Player player : Bukkit.getOnlinePlayers()) {
                        if (player.hasPermission(permission)) {
                            player.sendMessage(message);
                        }
                    }
                })
                .build();

        // The name must also be declared in plugin.yml, or register fails with a
        // NullPointerException naming the missing command.
        commands.register(command, "permbroadcast");
    }

    @Override
    public String getCodeName() {
        return "permbroadcast";
    }

}
