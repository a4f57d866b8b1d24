package com.elvavan.Stornitz.SteveJobs;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin implements Listener {

	PluginCommand PluginCommand;
	PluginListener listener;
	CustomConfig CustomConfig;
	Translate Translate;
	@Override
	public void onEnable() {
		CustomConfig = new CustomConfig(this);
		Translate = new Translate(this);
		
		PluginCommand = new PluginCommand(this);
		getCommand("jobs").setExecutor(PluginCommand);
		
		listener = new PluginListener(this);
		getServer().getPluginManager().registerEvents(listener, this);
		
		// Loaded before the default file is written, so on a first run messages still come from
		// the jar copy through the defaults.
		CustomConfig.reloadConfig("strings");
		
		saveDefaultConfig();
	    CustomConfig.saveDefaultConfig("strings");
		getLogger().info("SteveJobs enabled !");
	}

	@Override
	public void onDisable() {
		saveConfig();
		getLogger().info("SteveJobs disabled !");
	}
	
	/* IsAutorised : identify if a player is authorized for an action
	 * 
	 * Input String Pseudo : the player ingame name
	 * Input int BlockId : the id of block where the action occur (-1 if no block is used)
	 * Input String Type : the action type (block_break, interact, private_recipe, mob_loot, fish or shear)
	 * Input String WorldName : the name of the world where actions occur
	 * Output String MetierRequis : the name of the job that have to be taken to do this action (null if no job is required)
	 */
	public String IsAutorised(String Pseudo, int BlockId, String Type, String WorldName) {
		// Null means allowed: the world is disabled or no other job claims the action. Needs a
		// jobs section in config.yml.
		String MetierRequis = null;
		if (EnabledWorld(WorldName)) {
			FileConfiguration PlayersConfig = CustomConfig.getConfig("players");
			FileConfiguration config = getConfig();
			String Metier = PlayersConfig.getString(Pseudo + ".job");
			// Deep keys include nested paths such as "miner.abilities"; they find nothing below,
			// so only job names can match.
			Object[] ListeMetier = config.getConfigurationSection("jobs").getKeys(true).toArray();
			
			for(int i=0;i<ListeMetier.length;i++) {
				// With -1 the job's abilities list is searched for Type; otherwise Type names a
				// comma list of block ids.
				if (BlockId == -1) {
					Object[] AbilitiesInterdit = config.getStringList("jobs."+ListeMetier[i]+".abilities").toArray();
					if (AbilitiesInterdit != null) {
						for (int j=0; j<AbilitiesInterdit.length; j++){
							// The break ends only this job's scan; a later claiming job overwrites
							// the result, and another job's claim denies even when the player's
							// own job lists the action too.
							if (AbilitiesInterdit[j].equals(Type) && !((String) ListeMetier[i]).equalsIgnoreCase(Metier)){
								MetierRequis = (String) ListeMetier[i];
								break;
							}
						}
					}
				} else {
					String TypeBlock = config.getString("jobs."+ListeMetier[i]+"."+Type);
					if (TypeBlock != null) {
						// Ids compare as exact strings: "14,15" matches block 15, but "14, 15"
						// does not.
						String[] ListeTypeBlock = TypeBlock.split(",");
						for(int j=0;j<ListeTypeBlock.length;j++) {
							String BlockIdString = String.valueOf(BlockId);
							if (ListeTypeBlock[j].equals(BlockIdString) && !(((String) ListeMetier[i]).equalsIgnoreCase(Metier))) {
								MetierRequis = (String) ListeMetier[i];
								break;
							}
						}
					}
				}
			}		
		}
		return MetierRequis;
	}
	
	/* Methode de test pour verifier si un job existe
	 * Config jobs => config.yml
	 */
	public boolean MetierExist(String Metier) {
		boolean MetierExist = false;
		FileConfiguration config = getConfig();
		Object[] ListeMetier = config.getConfigurationSection("jobs").getKeys(false).toArray();
		for(int i=0;i<ListeMetier.length;i++) {
			String MetierTest = (String) ListeMetier[i];
			if (Metier.equalsIgnoreCase(MetierTest) == true) {
				MetierExist = true;
			}
		}
		return MetierExist;
	}
	
	/* Methode de test pour verifier si le monde est autorisé (activé ou désactivé par "all_world_enabled" ou par les exceptions "enabled_world")
	 * Input String WorldName : le nom du monde
	 * Config.yml => config.yml
	 * Path "all_world_enabled" => boolean
	 * Path "enabled_world" => List
	 * Output boolean EnabledWorld : retourne Vrai si le monde est autorisé
	 */
	public boolean EnabledWorld(String WorldName) {
		boolean EnabledWorld = false;
		// A missing all_world_enabled reads as false, so only worlds in enabled_world pass,
		// compared ignoring case.
		if(getConfig().getBoolean("all_world_enabled") != true) {
			FileConfiguration config = getConfig();
			Object[] WorldList = config.getStringList("enabled_world").toArray();
			for(int i=0;i<WorldList.length;i++) {
				String WorldTest = (String) WorldList[i];
				if (WorldName.equalsIgnoreCase(WorldTest) == true) {
					EnabledWorld = true;
				}
			}
		} else {
			EnabledWorld = true;
		}
		return EnabledWorld;
	}
	
}
