/*
 * Base for a set of localized messages that share one I18n, a default bundle and a key prefix.
 * Subclasses implement load to create their texts through the get helpers.
 */
package net.valrenor.spigot.permbroadcast.utils.text;

import net.valrenor.spigot.permbroadcast.utils.i18n.I18n;

public abstract class TextsRegistry {
    private final I18n i18n;
    private final String defaultBundle;
    private final String prefix;

    public TextsRegistry(I18n i18n) {
        this(i18n, I18n.DEFAULT_BUNDLE_NAME);
    }

    public TextsRegistry(I18n i18n, String defaultBundle) {
        this(i18n, defaultBundle, "");
    }

    public TextsRegistry(I18n i18n, String defaultBundle, String prefix) {
        this.i18n = i18n;
        this.defaultBundle = defaultBundle;
        this.prefix = prefix;

        // load runs from this constructor after the three fields are set, so the helpers work
        // inside it. It runs before the subclass constructor body.
        load();
    }

    protected Text get(String key) {
        // The prefix is put before every key; for example prefix cmd. and key usage look up
        // cmd.usage.
        return Text.localizedFromBundle(i18n, defaultBundle, prefix + key);
    }

    protected Text get(String key, String replacement) {
        return Text.localizedFromBundle(i18n, defaultBundle, prefix + key, replacement);
    }

    protected Text getFromBundle(String bundle, String key) {
        return Text.localizedFromBundle(i18n, bundle, prefix + key);
    }

    /**
     * Here the key comes before the bundle, the reverse of the two-argument overload.
     */
    protected Text getFromBundle(String key, String bundle, String replacement) {
        return Text.localizedFromBundle(i18n, bundle, prefix + key, replacement);
    }

    public abstract void load();
}
