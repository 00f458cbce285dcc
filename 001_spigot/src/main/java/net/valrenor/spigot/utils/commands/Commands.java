/*
 * Service that owns command registration and the shared command messages. register binds a built
 * Command tree to a command declared in plugin.yml by naming the root and installing a
 * BukkitBridgeExecutor, while builder hands out builders tied to this service. texts stays null
 * until onEnable runs, and builder helpers such as requireSenderToBePlayer read it when called, so
 * trees using them must be built after enabling.
 */
package net.valrenor.spigot.utils.commands;

import com.google.common.base.Preconditions;

import net.valrenor.spigot.utils.Service;
import net.valrenor.spigot.utils.WyPlugin;
import net.valrenor.spigot.utils.i18n.I18n;
import net.valrenor.spigot.utils.i18n.Text;
import net.valrenor.spigot.utils.i18n.TextsRegistry;

public class Commands extends Service {
    public Texts texts;

    public Commands(WyPlugin plugin) {
        super(plugin);
    }

    public void register(Command root, String name) {
        // Bukkit returns null for a command missing from plugin.yml, so registration fails at once
        // with a hint rather than a null pointer later.
        Preconditions.checkNotNull(this.plugin.getCommand(name), "No command named \"" + name + "\". Did you forget to register it in plugin.yml?");

        // The root is named and given the service before the executor is installed, so no
        // execution reaches an unnamed tree without its service.
        root.registerAsRoot(this.plugin, name);
        this.plugin.getCommand(name).setExecutor(new BukkitBridgeExecutor(this, root));
    }

    public Command.Builder builder() {
        return new Command.Builder(this);
    }

    @Override
    public void onEnable() throws Exception {
        super.onEnable();
        this.texts = new Texts(this.plugin.getI18n());
    }

    @Override
    public String name() {
        return "commands";
    }

    @Override
    public String version() {
        return "1.0";
    }

    /**
     * Message texts registered under the name commands; each load entry pairs a field with a key
     * and default wording whose ${...} placeholders are filled by the name-value pairs passed to
     * send, as onCommand does with exception.
     */
    public class Texts extends TextsRegistry {
        public Text unexpectedException;
        public Text expectedAtLeastXargs;
        public Text expectedMoreArgs;
        public Text youMustBeIngame;
        public Text missingRequiredOptions;
        public Text optionException;
        public Text wrongOptions;
        public Text malformedUuid;
        public Text playerNotFound;
        public Text invalidInteger;
        public Text numberOutOfRange;

        public Texts(I18n i18n) {
            super(i18n, "commands");
        }

        @Override
        public void load() {
            this.unexpectedException = this.get("unexpectedException", "Unexpected exception: ${exception}.");
            this.expectedAtLeastXargs = this.get("expectedAtLeastXargs", "Expected a least ${count} arguments.");
            this.expectedMoreArgs = this.get("expectedMoreArgs", "Expected more arguments.");
            this.youMustBeIngame = this.get("youMustBeIngame", "You must in game to perform this command.");
            this.missingRequiredOptions = this.get("missingRequiredOptions", "Missing required options ${options}.");
            this.optionException = this.get("optionException", "Option error on [${options}].");
            this.wrongOptions = this.get("wrongOptions", "Wrong options.");
            this.malformedUuid = this.get("malformedUuid", "Malformed UUID.");
            this.playerNotFound = this.get("playerNotFound", "Player not found.");
            this.invalidInteger = this.get("invalidInteger", "Invalid integer.");
            this.numberOutOfRange = this.get("numberOutOfRange", "Number out of range, expected in [${min}, ${max}].");
        }
    }
}
