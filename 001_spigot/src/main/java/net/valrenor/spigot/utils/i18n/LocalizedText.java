/*
 * Text resolved per recipient from a resource bundle. Players get the entry for their client
 * locale. Other senders, and keys missing from the bundle, get the replacement or, when there is
 * none, an i18n:bundle:key marker.
 */
package net.valrenor.spigot.utils.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.logging.Level;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LocalizedText implements Text {
	private I18n i18n;
	private String bundle;
	private String key;
	private Optional<String> replacement;

	LocalizedText (I18n i18n, String bundle, String key, Optional<String> replacement) {
		this.i18n = i18n;
		this.bundle = bundle;
		this.key = key;
		this.replacement = replacement;
	}

	public String string (CommandSender recipient) {
		if (recipient instanceof Player) {
			Player player = (Player) recipient;
			// The client reports a locale such as en_us; replacing the underscore gives en-us,
			// which forLanguageTag parses as English (US).
			Locale locale = stringToLocale(player.getLocale());

			try {
				return this.i18n.get(this.bundle, locale).getString(this.key);
			} catch (MissingResourceException ex) {
				// Each failed lookup is logged at WARNING before falling back to the plain form.
				this.i18n.getPlugin().getLogger().log(Level.WARNING, "Missing resource " + this.path());
				return this.toPlain();
			}
		}
		else {
			return this.toPlain();
		}
	}

	private String path () {
		return "i18n:" + bundle + ":" + this.key;
	}

	@Override
	public String toPlain () {
		return this.replacement.orElse(this.path());
	}

	@Override
	public String string (CommandSender recipient, Object... formats) {
		// Placeholders are filled after localization, so translated strings may use ${name} as
		// well.
		return Format.format(this.string(recipient), formats);
	}

	public String getKey () {
		return this.key;
	}

	public static Locale stringToLocale(String locale) {
		return Locale.forLanguageTag(locale.replace('_', '-'));
	}
}
