/*
 * Keeps one YAML configuration per name in memory, read from name.yml in the plugin's data folder.
 * getConfig loads a name through reloadConfig on first use. reloadConfig always builds a new
 * object and replaces the cached one, so references taken earlier keep the old values. saveConfig
 * writes back only names already loaded, and saveDefaultConfig copies the jar's file out only when
 * none exists, without touching the cache.
 */
package com.elvavan.Stornitz.SteveJobs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Each name has its own file, name.yml in the data folder, and its own configuration, with the
 * jar's copy as defaults.
 */
public class CustomConfig {
 
    Plugin plugin;
    private Map<String, FileConfiguration> configs = new HashMap<String, FileConfiguration>();
   
    public CustomConfig(Plugin plugin) {
        this.plugin = plugin;
    }
   
    public void reloadConfig(String fileName) {
        File configFile = new File(plugin.getDataFolder(), fileName+".yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        configs.put(fileName, config);

        InputStream defConfigStream = plugin.getResource(fileName+".yml");
        // Without a jar copy the configuration has no defaults, so absent keys read as null.
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            config.setDefaults(defConfig);
        }
    }
   
    public FileConfiguration getConfig(String fileName) {
        if (configs.get(fileName) == null) {
            reloadConfig(fileName);
        }
        return configs.get(fileName);
    }
   
    public void saveConfig(String fileName) {
        File configFile = new File(plugin.getDataFolder(), fileName+".yml");
        // A name that was never loaded is skipped, so no empty configuration overwrites its file.
        if (configs.get(fileName) == null) {
        return;
        } else {
            try {
                getConfig(fileName).save(configFile);
            } catch (IOException ex) {
                // Failures are only logged, so callers get no signal.
                plugin.getLogger().log(Level.SEVERE, "Could not save config to " + configFile, ex);
            }
        }
    }
   
    public void saveDefaultConfig(String fileName) {
        File configFile = new File(plugin.getDataFolder(), fileName+".yml");
        if (!configFile.exists()) {            
            plugin.saveResource(fileName+".yml", false);
        }
    }
    
}
