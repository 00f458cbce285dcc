/*
 * Contract for messages that can be sent. string renders a text for a recipient using name/value
 * placeholder pairs, toPlain gives a form that does not depend on the recipient, and send delivers
 * the rendered string. Static factories build fixed or bundle-backed texts, and asError and
 * asInformation wrap a text with a chat colour prefix.
 */
package net.valrenor.spigot.utils.i18n;

import java.util.Optional;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public interface Text {
	String toPlain();

	String string(CommandSender recipient, Object... formats);

	default void send(CommandSender recipient, Object... formats) {
		// The string is already formatted here; sendString formats it again with no pairs, which
		// leaves it unchanged.
		sendString(recipient, this.string(recipient, formats));
	}

	/**
	 * RESET comes before RED, so earlier formatting does not carry into the message.
	 */
	String ERROR_PREFIX = "" + ChatColor.RESET + ChatColor.RED;

	default Text asError() {
		// The wrapper leaves toPlain unprefixed; only the rendered output gets the colour.
		return new Text() {
			@Override
			public String toPlain() {
				return Text.this.toPlain();
			}

			@Override
			public String string(CommandSender recipient, Object... formats) {
				return ERROR_PREFIX + Text.this.string(recipient, formats);
			}
		};
	}

	String INFO_PREFIX = "" + ChatColor.RESET + ChatColor.GRAY;

	default Text asInformation() {
		return new Text() {
			@Override
			public String toPlain() {
				return Text.this.toPlain();
			}

			@Override
			public String string(CommandSender recipient, Object... formats) {
				return INFO_PREFIX + Text.this.string(recipient, formats);
			}
		};
	}

	static void broadcast(Text text, Object... formats) {
		// Only online players receive the message, not the console.
		sendAll(Bukkit.getOnlinePlayers(), text, formats);
	}

	static void sendAll(Iterable<? extends CommandSender> recipients, Text text, Object... formats) {
		for (CommandSender recipient : recipients) {
			text.send(recipient, formats);
		}
	}

	static void sendString(CommandSender recipient, String text, Object... formats) {
		recipient.sendMessage(Format.format(text, formats));
	}

	static Text of(String value) {
		return new BasicText(value);
	}

	static Text ofBundle(I18n i18n, String bundle, String key) {
		return ofBundle(i18n, bundle, key, null);
	}

	/**
	 * The replacement may be null; ofBundle wraps it with Optional.ofNullable.
	 */
	static Text of(I18n i18n, String key, String replacement) {
		return ofBundle(i18n, I18n.DEFAULT_BUNDLE_NAME, key, replacement);
	}

	static Text of(I18n i18n, String key) {
		return ofBundle(i18n, I18n.DEFAULT_BUNDLE_NAME, key, null);
	}

	static Text ofBundle(I18n i18n, String bundle, String key, String replacement) {
		return new LocalizedText(i18n, bundle, key, Optional.ofNullable(replacement));
	}

}
