// Stand-in for Spigot's ConfigurationSection: a YAML section read by dotted path.
package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	private final Map<?, ?> values;

	public ConfigurationSection(Map<?, ?> values) {
		this.values = values;
	}

	private Object get(String path) {
		Object value = values;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : null;
	}

	/**
	 * Ignores deep and gives only the top-level keys; Bukkit with deep true also lists nested
	 * paths.
	 */
	@SuppressWarnings("unchecked")
	public Set<String> getKeys(boolean deep) {
		return (Set<String>) values.keySet();
	}
}
