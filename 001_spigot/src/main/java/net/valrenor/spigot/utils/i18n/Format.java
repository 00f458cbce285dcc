/*
 * Replaces ${name} placeholders using alternating name/value arguments.
 */
package net.valrenor.spigot.utils.i18n;

public class Format {
	public static String format(String text, Object... args) {
		String result = text;
		// An odd number of arguments is ignored, and the text is returned unchanged. The pair
		// ("n", 3) turns "${n} left" into "3 left".
		if (args.length % 2 == 0) {
			for (int i = 0; i < args.length; i += 2) {
				if (!(args[i] instanceof CharSequence)) {
					throw new IllegalArgumentException(
							"arguments with even index have to be a CharSequence");
				}
				result = result.replace("${" + args[i] + "}", args[i + 1].toString());
			}
		}

		return result;
	}
}
