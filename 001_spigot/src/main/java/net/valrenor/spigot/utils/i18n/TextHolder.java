/*
 * Type that carries a Text plus format pairs; the pairs default to a shared empty array.
 */
package net.valrenor.spigot.utils.i18n;

import org.bukkit.command.CommandSender;

public interface TextHolder {
	Object[] EMPTY = new Object[0];

	Text getText();

	default Object[] formats(CommandSender recipient) {
		return EMPTY;
	}
}
