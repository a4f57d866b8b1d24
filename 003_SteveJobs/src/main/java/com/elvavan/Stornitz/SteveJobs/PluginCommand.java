/*
 * Handles /jobs and its six subcommands: set, reset, join, leave, list and reload. Each branch
 * checks its permission node and argument count, then reads or writes the player.metier entries in
 * the players configuration. Job names are checked against Plugin.MetierExist, and players.yml is
 * saved right after every change. Recognised subcommands always return true and report problems
 * themselves; anything else returns false.
 */
package com.elvavan.Stornitz.SteveJobs;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PluginCommand implements CommandExecutor{

	Plugin plugin;

	public PluginCommand(Plugin plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("jobs")){ 
			
			FileConfiguration config = plugin.getConfig();
			FileConfiguration PlayersConfig = plugin.pConfig.getConfig();
			
			// Returning false makes the server print the command's usage message.
			if (args.length == 0){
				return false;
			}
			
			else if (args[0].equalsIgnoreCase("set")){
				if (sender.hasPermission("stevejobs.admin.set")){
	    			if (args.length == 3){
	    				// A player who already has a job must be reset first, because set never
	    				// overwrites an existing job.
	    				if (PlayersConfig.getString(args[1]+".metier") == null){
	    					if (plugin.MetierExist(args[2])){
	    						PlayersConfig.set(args[1]+".metier", args[2]);
	    						plugin.pConfig.saveConfig();
	    						sender.sendMessage("§aVous avez défini le metier de§6 "+args[2]+" §aà§6 "+args[1]+"§a.");
	    					}
	    					else{
	    						sender.sendMessage("§cErreur : Ce metier n'existe pas.");
	    					}
	    				}
	    				else{
	    					sender.sendMessage("§cErreur : Le joueur §6"+args[1]+"§a a déjà un metier.");
	    				}
	    			}
	    			else{
	    				sender.sendMessage("§cErreur : /jobs set <pseudo> <job>");
	    			}
	    		}
	    		else{
	    			sender.sendMessage("§cErreur : Vous n'avez pas la permission.");
	    		}
	    		
	            return true;
			}
			
			else if (args[0].equalsIgnoreCase("reset")){
				if (sender.hasPermission("stevejobs.admin.reset")){
	    			if (args.length == 2){
	    				if (PlayersConfig.getString(args[1]+".metier") != null){
	    					// Clears the player's whole section, not just metier, so the name
	    					// disappears from players.yml entirely.
	    					PlayersConfig.set(args[1], null);
	    					plugin.pConfig.saveConfig();
	    					sender.sendMessage("§aVous avez enlevé le metier de §6"+args[1]+"§a.");
	    				}
	    				else{
	    					sender.sendMessage("§cErreur : Le joueur §6"+args[1]+"§a n'existe pas ou n'a pas de metier.");
	    				}
	    					
	    			}
	    			else{
	    				sender.sendMessage("§cErreur : /jobs reset <pseudo>");
	    			}
	    		}
	    		else{
	    			sender.sendMessage("§cErreur : Vous n'avez pas la permission.");
	    		}
	
	            return true;
			}
			
			else if (args[0].equalsIgnoreCase("join")){
				// join and leave store data under the sender's own name, so they are refused for
				// senders that are not players.
				if (sender instanceof Player) {
					if (sender.hasPermission("stevejobs.join")){
						if (args.length == 2){
							// Like set, join refuses to replace an existing job.
							if (PlayersConfig.getString(sender.getName()+".metier") == null){
								if (plugin.MetierExist(args[1])){
									PlayersConfig.set(sender.getName()+".metier", args[1]);
									plugin.pConfig.saveConfig();
									sender.sendMessage("§aVous avez rejoint le metier de§6 "+args[1]+"§A !");
								}
								else{
									sender.sendMessage("§cErreur : Ce metier n'existe pas.");
								}
							}
							else{
								sender.sendMessage("§cErreur : Vous avez déjà un metier.");
							}
						}
						else{
							sender.sendMessage("§cErreur : /jobs join <job>");
						}
					}
					else{
						sender.sendMessage("§cVous n'avez pas la permission.");
					}
			    }
			    else{
			      sender.sendMessage("This command can only be used by ingame players.");
			    }
	            return true;
			}
			
			else if (args[0].equalsIgnoreCase("leave")){
				if (sender instanceof Player) {
	    			if (sender.hasPermission("stevejobs.leave")){
	    				if (args.length == 1){
	    					if (PlayersConfig.getString(sender.getName()+".metier") != null){
	    						// The message is sent before the entry is cleared because it reads
	    						// the job name from that entry.
	    						sender.sendMessage("§aVous avez quitter le metier de §6"+PlayersConfig.getString(sender.getName()+".metier")+"§a.");
	    						PlayersConfig.set(sender.getName(), null);
	    						plugin.pConfig.saveConfig();
	    					}
	    					else{
	    						sender.sendMessage("§cErreur : Vous n'avez pas de metier.");
	    					}
	    				}
	    				else{
	    					sender.sendMessage("§cErreur : /jobs leave");
	    				}
	    			}
	    			else{
	    				sender.sendMessage("§cErreur Vous n'avez pas la permission.");
	    			}
			    }
			    else{
			      sender.sendMessage("This command can only be used by ingame players.");
			    }
	            return true;
			}
			
			else if (args[0].equalsIgnoreCase("list")){
				if (sender.hasPermission("stevejobs.list")){
					// The top-level job names come back as a set string such as [mineur,
					// bucheron]. The brackets are then replaced with spaces, giving " mineur,
					// bucheron ".
					String Metiers = config.getConfigurationSection("metiers").getKeys(false).toString();
					Metiers = Metiers.replace("[", " ");
					Metiers = Metiers.replace("]", " ");
					sender.sendMessage("Metiers disponibles :"+Metiers);
                }
                // Without the permission nothing is sent, but true is still returned so no usage
                // text appears.
                return true;
			}
			
			else if (args[0].equalsIgnoreCase("reload")){
		    	if (sender.hasPermission("stevejobs.admin.reload")){
		    		// Rereads config.yml and players.yml from disk, so manual edits to either file
		    		// take effect without a restart.
		    		plugin.reloadConfig();
		    		plugin.pConfig.reloadConfig();
		    		sender.sendMessage("§aReload complete.");
		    	}
		        return true;
			}
			
		}
		// Reached for an unknown subcommand or for any other command name.
		return false; 
	}
	
}
