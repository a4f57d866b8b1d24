package com.elvavan.Stornitz.SteveJobs;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Translate {

	/**
	 * Class to easyly work on translating game texts
	 */
	Plugin plugin;
	String Translated;
	
	public Translate(Plugin NewPlugin){
		plugin = NewPlugin;
	}
	
	/**
	 * Get the translated text depending on which language has been set by admin
	 * @param player player to send information with this function
	 * @param TranslateString key of the text in the strings file of the language (e.g. "error")
	 * @param Replace the text to replace in the translation (default is null)
	 * @param Type name of the %variable% to replace, or "player_and_job" or "job_and_price" -> type of the serie of words to replace
	 * @param Send decide if function send result to player chat or only return the translation
	 * @return translate colored string
	 */
	public String get(Player player,String TranslateString, String Replace, String Type, boolean Send)
	{ 
	    String lang = plugin.getConfig().getString("config.lang");
	    // Without a "config.lang" setting the strings_en file is used; "FR" loads strings_fr.
	    if(lang == null)lang="en";
	    
		// strings configs loading for wanted language
	    CustomConfig stringsConfig = new CustomConfig(plugin,"strings_"+lang.toLowerCase());
	    FileConfiguration config = stringsConfig.getConfig();
	    
	    // A missing key gives a red message naming the key instead of null, so callers always get
	    // a string.
	    String result = config.getString(TranslateString);
		if(result==null)result="§cError : Translation needed for \""+TranslateString+"\".";
		// Replace special values
		if(Type!=null)result = result.replace("%"+Type+"%",Replace);
		// Replace must hold at least two comma-separated parts, e.g. "Steve,miner" fills %player%
		// with "Steve" and %job% with "miner".
		if("player_and_job".equals(Type))
		{
			result = result.replace("%player%",Replace.split(",")[0]);
			result = result.replace("%job%",Replace.split(",")[1]);
		}
		if("job_and_price".equals(Type))
		{
			result = result.replace("%job%",Replace.split(",")[0]);
			result = result.replace("%price%",Replace.split(",")[1]);
		}
		// Add colors
		result = result.replaceAll("&","§");
		// Add spaces or specials symbols
		if("error".equals(TranslateString))result += " : ";
		// Suffixes are added after the & to § conversion, so they are never recoloured.
		if("available".equals(TranslateString))result += " :";
		// Send Info to player chat
		if(Send)player.sendMessage(result);
		
		return result;
	}
	
	public String get(String TranslateString)
	{
		// Player may be null here because Send is false and sendMessage is never reached.
		return get(null,TranslateString,null,null,false);
	}
	public String get(Player player,String TranslateString, boolean Send)
	{
		return get(player,TranslateString,null,null,Send);
	}
	
	public String getC(String TranslateString, String Color)
	{
		// The colour code goes before the text, e.g. Color "a" gives "§a" followed by the
		// translation.
		return "§"+Color+""+get(null,TranslateString,null,null,false);
	}
	
	public String get(String TranslateString, String Replace, String Type)
	{
		return get(null,TranslateString,Replace,Type,false);
	}
	
	public String getC(String TranslateString, String Replace, String Type, String Color)
	{
		return "§"+Color+""+get(null,TranslateString,Replace,Type,false);
	}
	public String getC(Player player, String TranslateString, String Replace, String Type, boolean Send)
	{		
		return get(player,TranslateString,Replace,Type,Send);
	}
}
