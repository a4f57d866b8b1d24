package com.elvavan.Stornitz.SteveJobs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin {
	
	// Variables
	PluginCommand PluginCommand;
	PluginListener listener;
	CustomConfig Strings;
	Translate Translate;
	
	@Override
	public void onEnable(){
		// Commandes
		PluginCommand = new PluginCommand(this); // Instanciation de la gestion des commandes
		getCommand("jobs").setExecutor(PluginCommand); // Enregistrement de la gestion des commandes

		
		// Evenements
		listener = new PluginListener(this); // Instanciation de la gestion des évenements
		getServer().getPluginManager().registerEvents(listener, this); // Enregistrement de la gestion des events

		// Fichiers de configuration
		
		// Langage
		String StringsLang = getConfig().getString("config.lang");
		if(StringsLang == null)
			StringsLang = "en";
		// The language file name comes from config.lang lowercased, defaulting to en, so FR loads
		// strings_fr.
		Strings = new CustomConfig(this, "strings_" + StringsLang.toLowerCase());
		
		saveDefaultConfig(); // Chargement du fichier de configuration
		Strings.saveDefaultConfig(); // Chargement du fichier de configuration
		this.saveConfig();
		
		getLogger().info("SteveJobs enabled !");
	}
	
	@Override
	public void onDisable(){
		// Writes the in-memory config back on shutdown.
		saveConfig();
		getLogger().info("SteveJobs disabled !");
	}
	
	/** This method returns the job required for the player's action, or null if allowed
	 *
	 */
	
	public String IsAutorised(Player p, int BlockId, String Type, String WorldName){ // Retourne le métier requis, ou null si autorisé
    	
    	// Varaibles
    	String MetierRequis = null;

    	// Vérification des permissions d'administrateur
    	if(p.hasPermission("stevejobs.admin.bypass")) // Vérification de la permission de bypass
    		return MetierRequis;
    	
    	// Vérification des mondes activés
    	String Pseudo = p.getName(); // Récupération du pseudo du joueur
    	if(this.EnabledWorld(WorldName))
    	{ // Si le monde est autorisé
    	
	    	// Récuperation des metiers
	    	FileConfiguration config = this.getConfig(); // Getter du système de config
	    	// These are deep keys, so nested paths such as miner.price are also tried as job
	    	// names. For them the lookups below find no list or string and mark no job as
	    	// required.
	    	Object[] ListeMetier = config.getConfigurationSection("jobs").getKeys(true).toArray(); // Lecture de la liste des métiers
	
		    // Préparation de la liste des métiers
		    CustomConfig Players = new CustomConfig(this, "players"); // Creation du getter du joueur
		    FileConfiguration PlayersConfig = Players.getConfig(); // Chargement du getter du joueur
			List<String> PlayerJobs = PlayersConfig.getStringList(Pseudo + ".jobs"); // Lecture de la liste des métiers actuelle du joueur
			
			// Récuperation des blocks des métiers
			for (int i=0; i < ListeMetier.length; i++) // Boucle de test des metiers
			{
			if(!PlayerJobs.contains(ListeMetier[i])){ // Si le joueur n'a pas ce métier
				// A BlockId of -1 switches to an ability check, where Type is the ability name.
				// Otherwise Type names the block-list key of the job and is checked against
				// BlockId.
				if(BlockId == -1) // Vérification si on cherche à vérifier les abilités et non les blocks
				{
					
					// Abilitées interdits
						// Récupération des abilitées du métier
					List<String> AbilitiesInterdit = config.getStringList("jobs." + ListeMetier[i] + ".abilities");
					if((AbilitiesInterdit != null) && (AbilitiesInterdit.contains(Type)))
					{//Si le métier contient l'abilité
						MetierRequis = (String) ListeMetier[i]; // Met le metier présénté
					}
					// This allow check does not depend on the loop's job, so when any job the
					// player holds allows the action, the result ends as null. Otherwise the
					// result is the last job the player lacks, in key order, that lists the
					// action.
					if((Allowed_Abilities(Pseudo).contains(Type)))
					{//Si un métier du joueur autorise l'abilité
						MetierRequis = null; // Met pas le métier
					}
					
				}else{
				
					// Blocks interdits
							// Récupération des blocks interdits
							String BlockInterdit = config.getString("jobs." + ListeMetier[i] + "." + Type);
							if(BlockInterdit != null) // Si le métier définit des blocks pour ce type
							{
								// Création du tableaux des blocks interdits
								List<String> ListeBlockInterdit = Arrays.asList(BlockInterdit.split(",")); // Recuperation des blocks interdits
							
								// Vérification si le block fait partie des blocks interdits
								if(ListeBlockInterdit.contains(String.valueOf(BlockId)))
								{
									MetierRequis = (String) ListeMetier[i]; // Le métier est requis par le metier
								}
							}
				
							// Blocks autorisés
							if((Allowed_Block(Pseudo, Type).contains(String.valueOf(BlockId))))
							{ // Si un métier du joueur autorise le block
								MetierRequis = null; // Met pas le métier
							}
				}
				}
			}
    	}
    	// Retour de la valeur des métiers requis
    	return MetierRequis;
    }
		
	/** This method define if the break event is in a enabled world
	 *
	 */
	public boolean EnabledWorld(String WorldName){ // Voie si le monde est activé
    	
    	// Variables de test
    	boolean EnabledWorld = false;
    	
    	// Récupération des mondes
    	FileConfiguration config = this.getConfig(); // Getter du système de config
    	Object[] WorldList = config.getStringList("config.enabled_world").toArray(); // Lecture de la liste  monde autorisés
    	// An empty or missing enabled_world list enables every world. World names compare ignoring
    	// case.
    	if((WorldList.length != 0)) // Vérification si la liste n'est pas vide
    	{
	    	for (int i=0; i < WorldList.length; i++) // Boucle de test
	    	{
	    		String WorldTest = (String) WorldList[i];
	    		if((WorldName.equalsIgnoreCase(WorldTest))){
	    			EnabledWorld=true;
	    		}
	        }
    	}else{
    		EnabledWorld = true; // On active le monde si la liste des mondes est vide
    	}
    	return EnabledWorld;
	}
	
	/** This method get all blocks that player can destroy or place
	 *
	 */
	public List<String> Allowed_Block(String Pseudo, String Type){ // Liste les blocks autorisés par les métiers du joueur
    	
    	// Préparation de la liste des métiers
        CustomConfig Players = new CustomConfig(this, "players"); // Creation du getter du joueur
        FileConfiguration PlayersConfig = Players.getConfig(); // Chargement du getter du joueur
		Object[] PlayerJobs = PlayersConfig.getStringList(Pseudo + ".jobs").toArray(); // Lecture de la liste des métiers actuelle du joueur
		
		// Récuperation des metiers
    	FileConfiguration config = this.getConfig(); // Getter du système de config
    	// With no jobs, the result is the single entry "null".
    	String Allowed_Block = null;
    	if((PlayerJobs.length != 0)) // Vérification que le joueur a des métiers
    	{
	    	boolean first = true;
	    	for (int i=0; i < PlayerJobs.length; i++) // Boucle de test
	    	{
	    		String AllowedBlockForJob = config.getString("jobs." + PlayerJobs[i] + "." + Type);
	    		if(first) { 
	    			first=false;
	    			Allowed_Block = AllowedBlockForJob;
	    		} else {
	    			// A job without this key contributes the text "null", so a job with "1,4" plus
	    			// one without the key gives "1,4,null". That token never equals a numeric id.
	    			Allowed_Block = Allowed_Block + "," + AllowedBlockForJob; // Intégre à la liste les blocks suplémentaires
		    	} 
	        }
    	}
    	// Null safing
    	if(Allowed_Block == null)
    		Allowed_Block = "null";
    	// Conversion du string en list
    	List<String> Allowed_Blocks = Arrays.asList(Allowed_Block.split(","));
    	return Allowed_Blocks; // Retourne la liste des blockss
	}
	
	/** This method get all abilities that player can use (breaking, placing)
	 *
	 */
	public List<String> Allowed_Abilities(String Pseudo){ // Liste les abilitées autorisées par les métiers du joueur
    	
    	// Préparation de la liste des métiers
        CustomConfig Players = new CustomConfig(this, "players"); // Creation du getter du joueur
        FileConfiguration PlayersConfig = Players.getConfig(); // Chargement du getter du joueur
		Object[] PlayerJobs = PlayersConfig.getStringList(Pseudo + ".jobs").toArray(); // Lecture de la liste des métiers actuelle du joueur
		
		// Récuperation des metiers
    	FileConfiguration config = this.getConfig(); // Getter du système de config
    	List<String> Allowed_Abbilities = new ArrayList<String>();
    	if((PlayerJobs.length != 0)) // Vérification que le joueur a des métiers
    	{
	    	boolean first = true;
	    	for (int i=0; i < PlayerJobs.length; i++) // Boucle de test
	    	{
	    		List<String> AllowedAbilitiesForJob = config.getStringList("jobs." + PlayerJobs[i] + ".abilities");
	    		if(first) { 
	    			first=false;
	    			// The first job's list becomes the result, and later lists are appended to it,
	    			// so duplicates are kept. No jobs gives an empty list.
	    			Allowed_Abbilities = AllowedAbilitiesForJob;
	    		} else {
	    			Allowed_Abbilities.addAll(AllowedAbilitiesForJob); // Intégre à la liste les abilitées suplémentaires
		    	} 
	        }
    	}
    	
    	return Allowed_Abbilities; // Retourne la liste des abilitées
	}
}
