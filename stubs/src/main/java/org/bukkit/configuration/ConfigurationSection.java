/* Stand-in for the Bukkit server API, written from what the SteveJobs plugins call; not the real server. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values under dotted paths ("jobs.miner.price"), kept in the order they were set. A value not set
 * here is looked up at the same full path in the root's defaults.
 */
public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final ConfigurationSection root;
    private final String path;
    protected ConfigurationSection defaults;

    protected ConfigurationSection() {
        root = this;
        path = "";
    }

    private ConfigurationSection(ConfigurationSection root, String path) {
        this.root = root;
        this.path = path;
    }

    /**
     * An empty path is looked up as a key in this stub, unlike Bukkit, which returns the section
     * itself for it.
     */
    public Object get(String path) {
        Object value = this;
        for (String key : path.split("\\.")) {
            value = value instanceof ConfigurationSection ? ((ConfigurationSection) value).values.get(key) : null;
        }
        if (value == null && root.defaults != null) {
            return root.defaults.get(this.path.isEmpty() ? path : this.path + "." + path);
        }
        return value;
    }

    /** Makes the sections on the path; a map becomes a section, and null removes the entry. */
    public void set(String path, Object value) {
        int dot = path.indexOf(".");
        String key = dot < 0 ? path : path.substring(0, dot);
        String childPath = this.path.isEmpty() ? key : this.path + "." + key;
        if (dot >= 0) {
            Object child = values.get(key);
            if (!(child instanceof ConfigurationSection)) {
                if (value == null) {
                    return;
                }
                child = new ConfigurationSection(root, childPath);
                values.put(key, child);
            }
            ((ConfigurationSection) child).set(path.substring(dot + 1), value);
        } else if (value == null) {
            values.remove(key);
        } else if (value instanceof Map) {
            ConfigurationSection section = new ConfigurationSection(root, childPath);
            ((Map<?, ?>) value).forEach((k, v) -> section.set(String.valueOf(k), v));
            values.put(key, section);
        } else {
            values.put(key, value);
        }
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection) {
                for (String sub : ((ConfigurationSection) value).getKeys(true)) {
                    keys.add(key + "." + sub);
                }
            }
        });
        return keys;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                // Every item is turned into text here, so a null becomes "null" and a nested map
                // or list becomes its string form; Bukkit keeps only strings and primitive
                // wrappers.
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        // A section that only the defaults hold is returned as the defaults' own section, whereas
        // Bukkit creates a new section at the path.
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /** The values set here, as plain maps and lists for writing out. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key,
                value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value));
        return map;
    }
}
