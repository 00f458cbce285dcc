/*
 * Renders a message key from an I18n bundle in a player's locale. Other receivers, and keys
 * missing from the bundle, fall back to the given replacement or to an i18n:bundle:key path
 * string.
 */
package net.valrenor.spigot.permbroadcast.utils.text;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.logging.Level;

import net.valrenor.spigot.permbroadcast.utils.i18n.I18n;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LocalizedText extends Text {
    private I18n i18n;
    private String bundle;
    private String key;
    private Optional<String> replacement;

    /**
     * Package-private, so instances come from the Text.localized factories.
     */
    LocalizedText(I18n i18n, String bundle, String key, Optional<String> replacement) {
        this.i18n = i18n;
        this.bundle = bundle;
        this.key = key;

        this.replacement = replacement;
    }

    private String path() {
        return "i18n:" + bundle + ":" + key;
    }

    public String toPlain() {
        // With no replacement, for example bundle messages and key hello give i18n:messages:hello.
        return replacement.orElse(path());
    }

    @Override
    public String string(CommandSender receiver) {
        if (receiver instanceof Player) {
            Player p = (Player) receiver;
            Locale l = stringToLocale(p.getLocale());

            try {
                return i18n.get(bundle, l).getString(key);
            } catch (MissingResourceException ex) {
                i18n.getPlugin().getLogger().log(Level.WARNING, "Missing resource " + path());
                return toPlain();
            }

        } else {
            return toPlain();
        }
    }

    public String getKey() {
        return key;
    }

    public static Locale stringToLocale(String str) {
        // Underscores become hyphens, so en_US is read as the language tag en-US.
        return Locale.forLanguageTag(str.replace('_', '-'));
    }
}
