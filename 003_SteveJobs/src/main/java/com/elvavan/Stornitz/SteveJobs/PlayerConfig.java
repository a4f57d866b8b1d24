/*
 * Keeps per-player job data in players.yml inside the plugin data folder. The data is loaded
 * lazily on the first getConfig call and can be reread with reloadConfig. Defaults come from a
 * bundled players.yml resource when the jar contains one, and saveConfig writes the loaded data
 * back to the same file.
 */
package com.elvavan.Stornitz.SteveJobs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerConfig {
	Plugin plugin;
	private File playersFile = null;
	private FileConfiguration players = null;
	
	public PlayerConfig(Plugin plugin) {
		this.plugin = plugin;
	}

	/**
	 * Resolves the file path only once, but rereads the file on every call, so any in-memory
	 * changes that were not saved are discarded.
	 */
	public void reloadConfig() { 
 
	    if (playersFile == null) {
	    playersFile = new File(plugin.getDataFolder(), "players.yml"); 
	    }
	    players = YamlConfiguration.loadConfiguration(playersFile); 
  
	    InputStream defConfigStream = plugin.getResource("players.yml"); 
	    if (defConfigStream != null) {
	        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream); 
	        players.setDefaults(defConfig); 
	    } 
	} 
  
	public FileConfiguration getConfig() { 
	    if (players == null) { 
	    this.reloadConfig(); 
	    } 
	    return players; 
	} 

	public void saveConfig() { 
	    // Does nothing when no data has been loaded yet. A failed write is only logged, so callers
	    // carry on as if the save succeeded.
	    if ((players == null) || (playersFile == null)) {
	    return; 
	    } 
	    try { 
	        getConfig().save(playersFile); 
	    } catch (IOException ex) { 
	        plugin.getLogger().log(Level.SEVERE, "Could not save config to " + playersFile, ex); 
	    } 
	} 

}
