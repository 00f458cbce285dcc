// Stand-in for the Spigot server/API (no registry serves it): only what the plug-ins call, working in memory.
package org.bukkit.configuration.file;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/** A YAML document read by SnakeYAML; paths join nested keys with dots. */
public class YamlConfiguration {
    private final Map<?, ?> root;

    private YamlConfiguration(Map<?, ?> root) {
        this.root = root == null ? new LinkedHashMap<>() : root;
    }

    /**
     * Unlike Bukkit, which logs bad YAML and returns an empty configuration, this throws.
     */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        return new YamlConfiguration(new Yaml().load(reader));
    }

    /**
     * Nested sections come back as plain Maps, not Bukkit's ConfigurationSection.
     */
    public Object get(String path) {
        Object value = this.root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        addKeys(keys, "", this.root, deep);
        return keys;
    }

    private static void addKeys(Set<String> keys, String prefix, Map<?, ?> map, boolean deep) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = prefix + entry.getKey();
            keys.add(key);
            if (deep && entry.getValue() instanceof Map) {
                addKeys(keys, key + ".", (Map<?, ?>) entry.getValue(), true);
            }
        }
    }
}
