/*
 * Unchecked exception that carries a localized Text and its name/value format pairs, so a parse
 * failure can be rendered for the sender.
 */
package net.valrenor.spigot.utils.commands.args;

import net.valrenor.spigot.utils.i18n.Text;
import net.valrenor.spigot.utils.i18n.TextHolder;

import org.bukkit.command.CommandSender;

public class ArgumentParseException extends RuntimeException implements TextHolder {
	private final Text text;
	private final Object[] formats;

	public ArgumentParseException (Text text, Object... formats) {
		this.text = text;
		this.formats = formats;
	}

	@Override
	public Text getText () {
		return text;
	}

	public Object[] getFormats () {
		return formats;
	}

	/**
	 * Returns the same array whatever the recipient.
	 */
	@Override
	public Object[] formats (CommandSender recipient) {
		return formats;
	}
}
