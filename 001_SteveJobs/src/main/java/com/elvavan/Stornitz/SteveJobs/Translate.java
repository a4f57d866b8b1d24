package com.elvavan.Stornitz.SteveJobs;

import org.bukkit.configuration.file.FileConfiguration;

public class Translate {
	
	Plugin plugin;
	public Translate(Plugin plugin) {
		this.plugin = plugin;
	}
	String Translated;
	
	/* Translate.get(String, String, String)
	 * Input String TranslateString : the key of the sentence in strings.yml
	 * 
	 * Input String Replace : the new word
	 * Input String Type : the code associated to change the word (example : %name%)
	 * Output : the sentence translated
	 */
	public String get(String TranslateString, String Replace, String Type){
		FileConfiguration Strings = plugin.CustomConfig.getConfig("strings");
		String Key = TranslateString;
		TranslateString = Strings.getString(TranslateString);
		
		if (TranslateString == null) {
			TranslateString = "Error : Translation needed for \""+Key+"\".";
		}
		if (Type != null) {
			// Type "job" replaces %job% with Replace, copied as it is.
			TranslateString = TranslateString.replace("%"+Type+"%", Replace);
		}
		// & codes become § color codes.
		TranslateString = TranslateString.replaceAll("&", "§");
		return TranslateString;
	}
}
