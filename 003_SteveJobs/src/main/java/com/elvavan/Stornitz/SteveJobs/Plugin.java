/*
 * Plugin entry point that wires up the /jobs command and the event listener. It answers job
 * questions for both from two YAML sources: config.yml, which holds jobs under metiers and worlds
 * under enabled_world, and the players.yml data held in pConfig. IsAutorised combines the two to
 * name the job that blocks an action, and EnabledWorld acts as the switch that turns all checks on
 * or off per world.
 */
package com.elvavan.Stornitz.SteveJobs;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin implements Listener{
	
	PluginCommand PluginCommand;
	PluginListener listener;
	PlayerConfig pConfig;
	
	@Override
	public void onEnable(){
		
		PluginCommand = new PluginCommand(this);
		getCommand("jobs").setExecutor(PluginCommand);
		listener = new PluginListener(this);
		getServer().getPluginManager().registerEvents(listener, this);
		// Must be set before any command or event reaches IsAutorised or PluginCommand, because
		// both read pConfig directly.
		pConfig = new PlayerConfig(this);
		
		getLogger().info("SteveJobs enabled !");
	}
	
	
	@Override
	public void onDisable(){
		// Writes config.yml only. Player data is written by the commands at the moment each change
		// is made.
		saveConfig();
		getLogger().info("SteveJobs disabled !");
	}
	

	/**
	 * Returns null when the world is off or no job lists the id, and otherwise returns the
	 * restricting job. Each job's entry under Type is a ';'-separated list of ids. For example,
	 * with metiers.mineur.block_break set to "1;4", a bucheron breaking id 4 gets "mineur", while
	 * a player whose job is Mineur gets null. The break only leaves the current job's list, so a
	 * later job that also lists the id overwrites the result.
	 */
	public String IsAutorised(String Pseudo, int BlockId, String Type, String WorldName){
		String MetierRequis = null;
		
		if (EnabledWorld(WorldName)){
			FileConfiguration PlayersConfig = pConfig.getConfig();
			FileConfiguration config = this.getConfig();
			
			String Metier = PlayersConfig.getString(Pseudo+".metier");
			// getKeys(true) returns nested paths as well as job names. For a nested path, the Type
			// lookup below usually finds nothing and the entry is skipped.
			Object[] ListeMetier = config.getConfigurationSection("metiers").getKeys(true).toArray();
			
			for (int i = 0; i < ListeMetier.length; i++){
				String TypeBlock = config.getString("metiers."+ListeMetier[i]+"."+Type);
					if  (TypeBlock!=null){
						String[] ListeTypeBlock = TypeBlock.split(";");
						for (int j = 0; j < ListeTypeBlock.length; j++){
							String BlockIdString = String.valueOf(BlockId);
							if (ListeTypeBlock[j].equals(BlockIdString) && !((String) ListeMetier[i]).equalsIgnoreCase(Metier)){
								MetierRequis = (String) ListeMetier[i];
								break;
							}
						}		
					}
				}
			return MetierRequis; 
		}
		else {
			return MetierRequis;
		}
	}
	
	public boolean MetierExist(String Metier){
		boolean MetierExist = false;
		FileConfiguration config = this.getConfig();
		// getKeys(false) gives only the top-level job names, and the match is case-insensitive.
		Object[] ListeMetier = config.getConfigurationSection("metiers").getKeys(false).toArray();
		for (int i = 0; i < ListeMetier.length; i++){
			String MetierTest = (String) ListeMetier[i];
			if (Metier.equalsIgnoreCase(MetierTest)){
				MetierExist = true;
			}
		}
		return MetierExist;
	}
	
	public boolean EnabledWorld(String WorldName){
		boolean EnabledWorld = false;
		FileConfiguration config = this.getConfig();
		// If enabled_world is empty or missing, this returns false for every world, which turns
		// all restrictions off.
		Object[] WorldList = config.getStringList("enabled_world").toArray();
		for(int i = 0; i < WorldList.length; i++){
			String WorldTest = (String) WorldList[i];
			if (WorldName.equalsIgnoreCase(WorldTest)){
				EnabledWorld = true;
			}
		}
		return EnabledWorld;
	}
	
}
