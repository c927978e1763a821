// Stand-in for Spigot's FileConfiguration: a YAML file read with snakeyaml.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

	public FileConfiguration(InputStream in) {
		super(new Yaml().<Map<?, ?>>load(in));
	}
}
