// Stand-in for Spigot's JavaPlugin: a plug-in with its data folder plugins/<name> and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

	private final File configFile = new File(new File("plugins", new FileConfiguration(getResource("plugin.yml")).getString("name")), "config.yml");
	private FileConfiguration config;

	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public void saveDefaultConfig() {
		try {
			if (configFile.exists()) return;
			configFile.getParentFile().mkdirs();
			Files.copy(getResource("config.yml"), configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		// A missing config.yml throws UncheckedIOException here, whereas Bukkit gives an empty
		// configuration with the jar's defaults.
		if (config == null) try (InputStream in = new FileInputStream(configFile)) {
			config = new FileConfiguration(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return config;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
