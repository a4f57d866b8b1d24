/*
 * Wraps one YAML file, fileName.yml in the plugin's data folder, loading it lazily on the first
 * getConfig and setting the jar's resource of the same name under it as defaults.
 * saveDefaultConfig copies that resource out only when the file is missing, and saveConfig writes
 * the loaded values back, logging an I/O failure instead of throwing it.
 */
package com.elvavan.Stornitz.SteveJobs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds name.yml in the data folder, with the jar's name.yml, where there is one, as defaults.
 */
public class CustomConfig {

    Plugin plugin;
    private String fileName;
    private File configFile;
    private FileConfiguration config;

    public CustomConfig(Plugin plugin, String fileName) {
        this.plugin = plugin;
        this.fileName = fileName;
        configFile = new File(plugin.getDataFolder(), fileName + ".yml");
    }

    public void reloadConfig() {
        // Each reload builds a new object, so a FileConfiguration taken from an earlier getConfig
        // keeps the old values.
        config = YamlConfiguration.loadConfiguration(configFile);

        InputStream defConfigStream = plugin.getResource(fileName + ".yml");
        if (defConfigStream != null) {
            config.setDefaults(YamlConfiguration.loadConfiguration(defConfigStream));
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException ex) {
            plugin.getLogger().log(Level.SEVERE, "Could not save config to " + configFile, ex);
        }
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            plugin.saveResource(fileName + ".yml", false);
        }
    }
}
