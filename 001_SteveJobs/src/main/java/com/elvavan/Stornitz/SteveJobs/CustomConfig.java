package com.elvavan.Stornitz.SteveJobs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The file is chosen from the first name given and kept; later names only pick which jar copy
 * becomes the defaults.
 */
public class CustomConfig {
 
    Plugin plugin;
    private File configFile;
    private FileConfiguration config;
   
    public CustomConfig(Plugin plugin) {
        this.plugin = plugin;
    }
   
    public void reloadConfig(String fileName) {
        if (configFile == null) {
            configFile = new File(plugin.getDataFolder(), fileName+".yml");
        }
        // A missing file loads empty; lookups then fall back to the jar copy set as defaults
        // below.
        config = YamlConfiguration.loadConfiguration(configFile);

        InputStream defConfigStream = plugin.getResource(fileName+".yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            config.setDefaults(defConfig);
        }
    }
   
    public FileConfiguration getConfig(String fileName) {
        if (config == null) {
            reloadConfig(fileName);
        }
        return config;
    }
   
    public void saveConfig(String fileName) {
        // Nothing is written before the first load; a failed write is only logged.
        if (config == null || configFile == null) {
        return;
        } else {
            try {
                getConfig(fileName).save(configFile);
            } catch (IOException ex) {
                plugin.getLogger().log(Level.SEVERE, "Could not save config to " + configFile, ex);
            }
        }
    }
   
    public void saveDefaultConfig(String fileName) {
        if (configFile == null) {
            configFile = new File(plugin.getDataFolder(), fileName+".yml");
        }
        if (!configFile.exists()) {            
            plugin.saveResource(fileName+".yml", false);
        }
    }
    
}
