/*
 * Loads YAML translation bundles for a plugin. On enable, the locales folder is passed to the
 * plugin's saveResources, then a class loader is rooted at that folder inside the plugin's data
 * folder. get hands that loader to ResourceBundle with a Control that accepts only the yml format,
 * so texts with Locale.FRENCH resolves to texts_fr.yml on disk. get depends on onEnable having
 * run, since the loader stays null until then and ResourceBundle.getBundle rejects a null loader.
 */
package net.valrenor.spigot.permbroadcast.utils.i18n;

import com.google.common.base.MoreObjects;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import net.valrenor.spigot.permbroadcast.utils.Service;
import net.valrenor.spigot.permbroadcast.utils.WyPlugin;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Simple internationalization plugin service.
 */
public class I18n extends Service {
    public static final String DEFAULT_LOCALES_FOLDER = "i18n/";
    public static final String DEFAULT_BUNDLE_NAME = "texts";
    private String localesFolder;
    private ClassLoader loader;

    public I18n(WyPlugin plugin) {
        this(plugin, DEFAULT_LOCALES_FOLDER);
    }

    public I18n(WyPlugin plugin, String localesResourceFolder) {
        super(plugin);
        this.localesFolder = localesResourceFolder;
    }

    @Override
    public void onEnable() throws Exception {
        plugin.saveResources(plugin, localesFolder, false);
        // Rooting the loader at the data folder means bundles are read from files on disk.
        createClassLoader(new File(plugin.getDataFolder(), localesFolder));
    }

    @Override
    public void shutdown() throws Exception {
    }

    @Override
    public String name() {
        return "i18n";
    }

    @Override
    public String version() {
        return null;
    }

    private void createClassLoader(File folder) throws FileNotFoundException, MalformedURLException {
        // The two checks also ensure File.toURI yields a URL ending in a slash, which
        // URLClassLoader needs in order to search the path as a directory.
        if (!folder.exists()) throw new FileNotFoundException("Could not retrieve given i18n folder");
        if (!folder.isDirectory()) throw new IllegalArgumentException("Could not read i18n folder: not a directory");

        URL[] urls = {folder.toURI().toURL()};
        this.loader = new URLClassLoader(urls);
    }

    public ResourceBundle get(Locale locale) {
        return this.get(DEFAULT_BUNDLE_NAME, locale);
    }

    public ResourceBundle get(String bundleName, Locale locale) {
        // ResourceBundle caches bundles per name, locale and loader, and walks candidate locales,
        // for example fr_CA, then fr, then the base bundle.
        return ResourceBundle.getBundle(bundleName, locale, this.loader, YamlResourceBundle.Control.INSTANCE);
    }

    public static class YamlResourceBundle extends ResourceBundle {
        private YamlConfiguration yamlConfiguration;

        YamlResourceBundle(InputStream inputStream) {
            // Decoding as UTF-8 keeps non-ASCII text intact whatever the platform's default
            // charset.
            this.yamlConfiguration = YamlConfiguration.loadConfiguration(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        }

        @Override
        protected Object handleGetObject(String key) {
            // Keys are dotted YAML paths such as a.b, and an intermediate path returns a
            // configuration section rather than a string.
            return this.yamlConfiguration.get(key);
        }

        @Override
        public Enumeration<String> getKeys() {
            // Deep key listing returns both leaf paths and the section paths above them.
            return Collections.enumeration(this.yamlConfiguration.getKeys(true));
        }

        public static class Control extends ResourceBundle.Control {
            static final Control INSTANCE = new Control();

            @Override
            public List<String> getFormats(String baseName) {
                if (baseName == null) {
                    // The ResourceBundle.Control contract requires a NullPointerException for a
                    // null base name.
                    throw new NullPointerException();
                }
                // Offering only yml means class and properties bundles are never tried.
                return Collections.singletonList("yml");
            }

            @Override
            public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload) throws IOException {
                if (baseName == null || locale == null || format == null || loader == null) {
                    throw new NullPointerException();
                }
                ResourceBundle bundle = null;
                if (format.equals("yml")) {
                    String bundleName = this.toBundleName(baseName, locale);
                    String resourceName = this.toResourceName(bundleName, format);
                    InputStream stream = null;
                    // reload is true when a cached bundle has expired, so the file is reopened
                    // through a connection with caching off.
                    if (reload) {
                        URL url = loader.getResource(resourceName);
                        if (url != null) {
                            URLConnection connection = url.openConnection();
                            if (connection != null) {
                                // Disable caches to get fresh data for reloading.
                                connection.setUseCaches(false);
                                stream = connection.getInputStream();
                            }
                        }
                    } else {
                        stream = loader.getResourceAsStream(resourceName);
                    }
                    // A null stream means no file for this locale; returning a null bundle lets
                    // getBundle move on to the next candidate.
                    if (stream != null) {
                        BufferedInputStream bis = new BufferedInputStream(stream);
                        bundle = new YamlResourceBundle(bis);
                        // Closing here is possible because YamlConfiguration.loadConfiguration
                        // reads the whole reader inside the constructor.
                        bis.close();
                    }
                }
                return bundle;
            }
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("yamlConfiguration", this.yamlConfiguration)
                    .toString();
        }
    }
}
