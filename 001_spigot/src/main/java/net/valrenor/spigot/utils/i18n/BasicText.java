/*
 * Text with a fixed string, the same for every recipient. string fills ${name} placeholders
 * through Format, while toPlain returns the string unformatted.
 */
package net.valrenor.spigot.utils.i18n;

import org.bukkit.command.CommandSender;

public class BasicText implements Text {
	private String value;

	/**
	 * Package-private; built through Text.of(String).
	 */
	BasicText (String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	@Override
	public String toPlain () {
		return this.value;
	}

	@Override
	public String string (CommandSender recipient, Object... formats) {
		return Format.format(this.value, formats);
	}
}
