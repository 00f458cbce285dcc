/*
 * Base for chat messages that render per recipient. Subclasses give a plain form and a
 * receiver-specific string, and the final send methods render once per receiver and pass the
 * result to sendMessage. The as methods add a colour prefix, format wraps the text in a
 * FormattedText to fill placeholders, and static factories build localized texts or turn any
 * object into a Text.
 */
package net.valrenor.spigot.permbroadcast.utils.text;

import java.util.Optional;
import java.util.function.Function;

import net.md_5.bungee.api.ChatColor;
import net.valrenor.spigot.permbroadcast.utils.i18n.I18n;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class Text {
    public abstract String toPlain();

    public abstract String string(CommandSender receiver);

    public final void send(CommandSender... receivers) {
        for (CommandSender receiver : receivers) {
            send(receiver);
        }
    }

    public final void send(Iterable<CommandSender> receivers) {
        for (CommandSender receiver : receivers) {
            send(receiver);
        }
    }

    /**
     * Rendering happens for each receiver, so each one gets its own locale and formats.
     */
    public final void send(CommandSender receiver) {
        String representation = string(receiver);

        sendString(receiver, representation);
    }
    
    /**
     * RESET clears any earlier colour before red is applied. The prefix goes only on string, so
     * toPlain stays uncoloured.
     */
    private static final String ERROR_PREFIX = "" + ChatColor.RESET + ChatColor.RED;

    public Text asError() {
        return new Text() {
            public String toPlain() {
                return Text.this.toPlain();
            }

            @Override
            public String string(CommandSender receiver) {
                return ERROR_PREFIX + Text.this.string(receiver);
            }
        };
    }

    /**
     * Used like the error prefix, with dark green.
     */
    private static final String SUCCESS_PREFIX = "" + ChatColor.RESET + ChatColor.DARK_GREEN;

    public Text asSuccess() {
        return new Text() {
            public String toPlain() {
                return Text.this.toPlain();
            }

            @Override
            public String string(CommandSender receiver) {
                return SUCCESS_PREFIX + Text.this.string(receiver);
            }
        };
    }

    /**
     * Used like the error prefix, with gray.
     */
    private static final String INFO_PREFIX = "" + ChatColor.RESET + ChatColor.GRAY;

    public Text asInformation() {
        return new Text() {
            public String toPlain() {
                return Text.this.toPlain();
            }

            @Override
            public String string(CommandSender receiver) {
                return INFO_PREFIX + Text.this.string(receiver);
            }
        };
    }

    public Text format(Function<CommandSender, Formats> formatsFunction) {
        return new FormattedText(this, formatsFunction);
    }

    public Text format(Formats formats) {
        return new FormattedText(this, formats);
    }

    /**
     * Values alternate placeholder name and value as in Formats.from, so an odd count throws
     * IllegalArgumentException as soon as this is called.
     */
    public Text format(Object... values) {
        return new FormattedText(this, values);
    }

    public static void broadcast(Text text) {
        // Only online players receive the text; the console does not.
        sendAll(Bukkit.getOnlinePlayers(), text);
    }

    public static void sendAll(Iterable<? extends CommandSender> senders, Text text) {
        for (CommandSender recipient : senders) {
            text.send(recipient);
        }
    }

    public static void sendString(CommandSender recipient, String text) {
        recipient.sendMessage(text);
    }

    public static Text localizedFromBundle(I18n i18n, String bundle, String key) {
        // A null replacement becomes an empty Optional, so the fallback is the i18n path.
        return localizedFromBundle(i18n, bundle, key, null);
    }

    public static Text localized(I18n i18n, String key, String replacement) {
        return localizedFromBundle(i18n, I18n.DEFAULT_BUNDLE_NAME, key, replacement);
    }

    public static Text localized(I18n i18n, String key) {
        return localizedFromBundle(i18n, I18n.DEFAULT_BUNDLE_NAME, key, null);
    }

    public static Text localizedFromBundle(I18n i18n, String bundle, String key, String replacement) {
        return new LocalizedText(i18n, bundle, key, Optional.ofNullable(replacement));
    }

    public static Text of(Object obj) {
        // toString runs before the type checks, so a null obj throws NullPointerException.
        String raw = obj.toString();
        
        if (obj instanceof Text) {
            return (Text)obj;
        } else if (obj instanceof TextHolder) {
            return ((TextHolder)obj).getText();
        } else if (obj instanceof Player) {
            raw = ((Player)obj).getDisplayName();
        }

        return new RawText(raw);
    }
}
