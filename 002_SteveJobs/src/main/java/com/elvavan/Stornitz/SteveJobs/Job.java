package com.elvavan.Stornitz.SteveJobs;

import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/** Job methods
  *
  *
  */
public class Job {
	
    Plugin plugin;
    public Job(Plugin plugin) {
        this.plugin = plugin;
    }
    
	/**
	 * Exact, case-sensitive match against the stored list, unlike Exist, which ignores case. A
	 * player with no entry reads as an empty list, so the answer is false.
	 */
	public boolean Has(String Pseudo, String Metier){
    	CustomConfig Players = new CustomConfig(plugin, "players");
        FileConfiguration PlayersConfig = Players.getConfig();
		Object[] PlayerJobs = PlayersConfig.getStringList(Pseudo + ".jobs").toArray(); // Lecture de la liste des métiers actuelle du joueur
		if(Arrays.asList(PlayerJobs).contains(Metier)) // Vérification du métier si il est dans la liste actuelle
		{
		return true;
		}
		return false;
    }

	public boolean HasAJob(String Pseudo){
    	CustomConfig Players = new CustomConfig(plugin, "players");
        FileConfiguration PlayersConfig = Players.getConfig();
		List<String> PlayerJobs = PlayersConfig.getStringList(Pseudo + ".jobs"); // Lecture de la liste des métiers actuelle du joueur
		if(PlayerJobs.isEmpty()) // Vérification si la liste des métiers est vide
		{
		return false;
		}
		return true;
    }
    
    /**
     * Only the direct children of the jobs section count as job names, and they are compared
     * ignoring case. The config must contain a jobs section.
     */
    public boolean Exist(String Metier){// Test si le métier existe
    	
    	// Varaibles de test
    	boolean MetierExist = false;
    	
    	// Récupération des metiers
    	FileConfiguration config = plugin.getConfig(); // Getter du système de config
    	Object[] ListeMetier = config.getConfigurationSection("jobs").getKeys(false).toArray(); // Lecture de la liste des métiers
    	for (int i=0; i < ListeMetier.length; i++) // Boucle de test
    	{
    		String MetierTest = (String) ListeMetier[i];
    		if((Metier.equalsIgnoreCase(MetierTest))){
    	    	MetierExist=true;
    		}
        }
    	
    	return MetierExist;
    }
    
    /**
     * Appends without checking for duplicates, so adding the same job twice stores it twice. The
     * file is saved on every call.
     */
    public void Add(String Pseudo, String Metier) {
    	CustomConfig Players = new CustomConfig(plugin, "players");
        FileConfiguration PlayersConfig = Players.getConfig();
		List<String> PlayerJobs = PlayersConfig.getStringList(Pseudo + ".jobs"); // Lecture de la liste des métiers actuelle du joueur
		PlayerJobs.add(Metier); // Ajout du nouveau métier
		PlayersConfig.set(Pseudo + ".jobs", PlayerJobs); // Ajout a la liste actuelle
		Players.saveConfig(); // Sauvegarde
	} 
	
	public void Remove(String Pseudo, String Metier) {
    	CustomConfig Players = new CustomConfig(plugin, "players");
        FileConfiguration PlayersConfig = Players.getConfig();
		List<String> PlayerJobs = PlayersConfig.getStringList(Pseudo + ".jobs"); // Lecture de la liste des métiers actuelle du joueur
		// Removes only the first matching entry, compared case-sensitively.
		PlayerJobs.remove(Metier); // Retrait du métier
		PlayersConfig.set(Pseudo + ".jobs", PlayerJobs); // Mise à jour de la liste actuelle
		Players.saveConfig(); // Sauvegarde
	} 
	
	public void RemoveAll(String Pseudo) {
		CustomConfig Players = new CustomConfig(plugin, "players");
        FileConfiguration PlayersConfig = Players.getConfig();
		// Setting null deletes the key, so later reads for this player return an empty list.
		PlayersConfig.set(Pseudo + ".jobs", null); // Suppression de la liste actuelle
		Players.saveConfig(); // Sauvegarde
	}
	
	/** List all jobs
	 *  This function will read the jobs section of the config and return just the names
	 **/
	public String List(Player p){ // Liste toutes les métiers avec les permissions si elles existent
    	
    	// Récupération des metiers
    	FileConfiguration config = plugin.getConfig(); // Getter du système de config
    	// Returns null when nothing is listed. Otherwise the names are joined by ", " with one
    	// leading space, so miner and farmer give " miner, farmer".
    	String Metiers = null;
    	Object[] ListeMetier = config.getConfigurationSection("jobs").getKeys(false).toArray(); // Lecture de la liste des métiers
    	for (int i=0; i < ListeMetier.length; i++) // Boucle de test
    	{
    		// With per_job_permission on, a job is listed only if the player holds
    		// stevejobs.join.<job> for it; the console (no player) sees every job.
    		if(!config.getBoolean("config.per_job_permission")) // Si les permissions sont désactivées
			{
    			if((ListeMetier[i] != null) && (Metiers != null)) // Si on a déjà un métier dans la liste
        			Metiers = Metiers + ", " + ListeMetier[i];	// On le redéfinit avec une virgule et on remet le métier
        		if((ListeMetier[i] != null) && (Metiers == null)) // Si la liste n'a encore pas de métier
            		Metiers = " " + ListeMetier[i];	// On définit les métiers avec le métier
        		
			}
    		else if(p == null || p.hasPermission("stevejobs.join." + ListeMetier[i])) // Si le joueur a la permission pour le métier
        	{
        		if((ListeMetier[i] != null) && (Metiers != null)) // Si on a déjà un métier dans la liste
        			Metiers = Metiers + ", " + ListeMetier[i];	// On le redéfinit avec une virgule et on remet le métier
        		if((ListeMetier[i] != null) && (Metiers == null)) // Si la liste n'a encore pas de métier
            		Metiers = " " + ListeMetier[i];	// On définit les métiers avec le métier
        	}
        }
    	return Metiers;
	}
	
	/** List all of player's jobs
	 **
	 **/
	public String Actual(String Pseudo){
    	CustomConfig Players = new CustomConfig(plugin, "players");
        FileConfiguration PlayersConfig = Players.getConfig();
		Object[] PlayerJobs = PlayersConfig.getStringList(Pseudo + ".jobs").toArray(); // Lecture de la liste des métiers actuelle du joueur
		// Same format as List: null with no jobs, and " miner, farmer" with two.
		String Jobs = null;
		for (int i=0; i < PlayerJobs.length; i++) // Boucle de test
    	{
			if((PlayerJobs[i] != null) && (Jobs != null)) // Si on a déjà un métier dans la liste
    			Jobs = Jobs + ", " + PlayerJobs[i];	// On le redéfinit avec une virgule et on remet le métier
    		if((PlayerJobs[i] != null) && (Jobs == null)) // Si la liste n'a encore pas de métier
        		Jobs = " " + PlayerJobs[i];	// On définit les métiers avec le métier
        }
		
		return Jobs;
	}
	
	/** Get new player's prefix
	 *
	 **/
	public String getPrefix(String Pseudo){
    	CustomConfig Players = new CustomConfig(plugin, "players");
        FileConfiguration PlayersConfig = Players.getConfig();
		Object[] PlayerJobs = PlayersConfig.getStringList(Pseudo + ".jobs").toArray(); // Lecture de la liste des métiers actuelle du joueur
		String Prefix = null;
		// The prefix is the first stored job, or an empty string, never null.
		if(HasAJob(Pseudo)) // Si on a déjà un métier dans la liste
		{
			Prefix = (String) PlayerJobs[0]; // On définit le préfixe avec le premier métier
		}
		else{
			Prefix = ""; // On définit les métiers vide si il n'a pas de métier
		}
		return Prefix;
	}
	
	/** Get limit of player's jobs with config file
	 *
	 */
	public boolean HasMaxJob(String Pseudo){
    	CustomConfig Players = new CustomConfig(plugin, "players");
        FileConfiguration PlayersConfig = Players.getConfig();
        FileConfiguration config = plugin.getConfig();
		int PlayerJobCount = PlayersConfig.getStringList(Pseudo + ".jobs").toArray().length; // Nombre de métiers actuels du joueur
		int MaxJobs = config.getInt("config.maxjobs"); // Lecture du nombre maximal de métiers permis par la config
		// Reaching the limit counts as full, so with maxjobs 2 a player holding 2 jobs gets true.
		// A missing config.maxjobs reads as 0, which makes every player full.
		if(PlayerJobCount < MaxJobs) // Si le joueur n'a pas atteint la limite
			return false;
		else
			return true;
	}
	
	/** Check player's require jobs with config file
	 *
	 */
	public boolean HasRequire(String Pseudo, String Metier){
    	CustomConfig Players = new CustomConfig(plugin, "players");
        FileConfiguration PlayersConfig = Players.getConfig();
        FileConfiguration config = plugin.getConfig();
		List<String> PlayerJobs = PlayersConfig.getStringList(Pseudo + ".jobs"); // Lecture de la liste des métiers actuelle du joueur
		Object[] JobRequire = config.getStringList("jobs." + Metier + ".require").toArray(); // Lecture des métiers requis
		boolean HasRequire = true;
		// Every listed job is required. A job with no requirements passes even for a player with
		// no jobs, and names compare case-sensitively.
		if(JobRequire.length == 0)
			return true;
		if(PlayerJobs.isEmpty())
			return false;
		for(int i=0; i < JobRequire.length; i++) // Pour chaque métiers requis
		{
			if(!PlayerJobs.contains(JobRequire[i])){ // Si le joueur ne l'a pas
				HasRequire = false;
				break;
			}
		}
		return HasRequire;
	}
	
	/** Check if player's jobs has not with jobs with config file
	 *
	 */
	public boolean HasNotWith(String Pseudo, String Metier){
    	CustomConfig Players = new CustomConfig(plugin, "players");
        FileConfiguration PlayersConfig = Players.getConfig();
        FileConfiguration config = plugin.getConfig();
		List<String> PlayerJobs = PlayersConfig.getStringList(Pseudo + ".jobs"); // Lecture de la liste des métiers actuelle du joueur
		Object[] JobNotWith = config.getStringList("jobs." + Metier + ".not_with").toArray(); // Lecture des métiers incompatibles
		boolean HasNotWith = false;
		// Holding any single listed job is enough to conflict. An empty not_with list never
		// conflicts.
		if(JobNotWith.length == 0)
			return false;
		if(PlayerJobs.isEmpty())
			return false;
		for(int i=0; i < JobNotWith.length; i++) // Pour chaque métier incompatible
		{
			if(PlayerJobs.contains(JobNotWith[i])){ // Si le joueur le possède
				HasNotWith = true;
				break;
			}
		}
		return HasNotWith;
	}
	
	/** Get price of job in config
	 * 
	 */
	public int Price(String job){
        FileConfiguration config = plugin.getConfig();
        // A job with no price set reads as 0.
        int Price = config.getInt("jobs." + job + ".price");
		return Price;
	}
}
