package com.elvavan.Stornitz.SteveJobs;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PluginCommand implements CommandExecutor {

	Plugin plugin;
	Translate Translate;
	public PluginCommand(Plugin plugin) {
		this.plugin = plugin;
		this.Translate = plugin.Translate;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		
		// "players" is the name of the config file holding the players' jobs
		if (cmd.getName().equalsIgnoreCase("jobs")){
			// Player entries sit under the player's name as a YAML path, so a '.' in a name would
			// nest sections.
			FileConfiguration config = plugin.getConfig();
			FileConfiguration PlayersConfig = plugin.CustomConfig.getConfig("players");
			// false makes Bukkit show the usage from plugin.yml; unknown subcommands end the same
			// way below.
			if (args.length == 0) {
				return false;
			}
			/* /jobs set <pseudo> <job>
			 * write the player and the job in the config "players"
			 */
			if (args[0].equalsIgnoreCase("set")){
				if (sender.hasPermission("stevejobs.admin.set")) {
					if (args.length == 3) {
						// An existing job is never overwritten; it has to be reset first.
						if (PlayersConfig.getString(args[1] + ".job") == null) {
							if (plugin.MetierExist(args[2]) == true) {
								// The job is stored as typed, while the existence check ignored
								// case.
								PlayersConfig.set(args[1] + ".job", args[2]);
								// Each change is saved at once.
								plugin.CustomConfig.saveConfig("players");
								// Two strings are joined: "define" with %job% and "define_for"
								// with %player%.
								sender.sendMessage(Translate.get("define", args[2], "job")+Translate.get("define_for", args[1], "player")); // ingame message when a job is attributed
							} else {
								sender.sendMessage("§c"+Translate.get("error", null, null)+""+Translate.get("not_exist", args[2], "job")); // ingame message when the job does not exist
							}
						} else {
							sender.sendMessage("§c"+Translate.get("error", null, null)+""+Translate.get("has_already", args[1], "player")); // ingame message when try to attribute an job but the player has already one
						}
					} else {
						sender.sendMessage("§c"+Translate.get("error", null, null)+"/jobs set <pseudo> <job>"); // ingame message if commands are incorrect
					}
				} else {
					sender.sendMessage("§c"+Translate.get("error", null, null)+""+Translate.get("no_permission", null, null)); // ingame message if the player has not the permission
				}
				// Every set outcome returns true so Bukkit shows no usage; the messages above
				// report the error.
				return true;
			}
			
			/* /jobs reset <pseudo>
			 * clear the reference job of a player in the config "players"
			 */
			if (args[0].equalsIgnoreCase("reset")){
				if (sender.hasPermission("stevejobs.admin.reset")) {
					if (args.length == 2) {
						if (PlayersConfig.getString(args[1] + ".job") != null) {
							// Clears the player's whole section, not only the job key.
							PlayersConfig.set(args[1], null);
							plugin.CustomConfig.saveConfig("players");
							sender.sendMessage(Translate.get("remove", args[1], "player")); // ingame message when a job is withdraw
						} else {
							sender.sendMessage("§c"+Translate.get("error", null, null)+""+Translate.get("no_exist_or_no_job", args[1], "player")); // ingame message when withdraw a job of an unemployed player
						}
					} else {
						sender.sendMessage("§c"+Translate.get("error", null, null)+"/jobs reset <pseudo>"); // ingame message if commands are incorrect
					}
				} else {
					sender.sendMessage("§c"+Translate.get("error", null, null)+"§c"+Translate.get("no_permission", null, null)); // ingame message if the player has not the permission
				}
				return true;
			}
			
			/* /jobs join <job>
			 * Do a player itself get a job
			 */
			if (args[0].equalsIgnoreCase("join")){
				// join and leave act on the sender's own name, so the console is refused.
				if (sender instanceof Player) { // is the infos are from a player ?
					if (sender.hasPermission("stevejobs.join")) {
						if (args.length == 2) {
							if (PlayersConfig.getString(sender.getName() + ".job") == null) {
								if (plugin.MetierExist(args[1]) == true) {
									PlayersConfig.set(sender.getName() + ".job", args[1]);
									plugin.CustomConfig.saveConfig("players");
									sender.sendMessage(Translate.get("join", args[1], "job")); // ingame message when a job is attributed
								} else {
									sender.sendMessage("§c"+Translate.get("error", null, null)+""+Translate.get("not_exist", args[1], "job")); // ingame message when the job does not exist
								}
							} else {
								sender.sendMessage("§c"+Translate.get("error", null, null)+""+Translate.get("you_has_already", null, null)); // ingame message when try to attribute an job but the player has already one
							}
						} else {
							sender.sendMessage("§c"+Translate.get("error", null, null)+"/jobs join <job>"); // ingame message if commands are incorrect
						}
					} else {
						sender.sendMessage("§c"+Translate.get("error", null, null)+"§c"+Translate.get("no_permission", null, null)); // ingame message if the player has not the permission
					}
				} else {
					sender.sendMessage("This command can only be used by ingame players."); // text in console
				}
				return true;
			}
			
			/* /jobs leave
			 * Do a player itself leave his job
			 */
			if (args[0].equalsIgnoreCase("leave")){
				if (sender instanceof Player) { // is the infos are from a player ?
					if (sender.hasPermission("stevejobs.leave")) {
						if (args.length == 1) {
							if (PlayersConfig.getString(sender.getName() + ".job") != null) {
								// Sent before clearing, since the message reads the job from the
								// entry.
								sender.sendMessage(Translate.get("leave", PlayersConfig.getString(sender.getName() + ".job"), "job")); // ingame message when a player leave a job
								// Removes the whole player section, as reset does.
								PlayersConfig.set(sender.getName(), null);
								plugin.CustomConfig.saveConfig("players");
							} else {
								sender.sendMessage("§c"+Translate.get("error", null, null)+""+Translate.get("no_job", null, null)); // ingame message when a player has no job to leave
							}
						} else {
							sender.sendMessage("§c"+Translate.get("error", null, null)+"/jobs leave"); // ingame message if commands are incorrect
						}
					} else {
						sender.sendMessage("§c"+Translate.get("error", null, null)+"§c"+Translate.get("no_permission", null, null)); // ingame message if the player has not the permission
					}
				} else {
					sender.sendMessage("This command can only be used by ingame players."); // text in console
				}
				return true;
			}
			
			if (args[0].equalsIgnoreCase("list")){
				if (sender.hasPermission("stevejobs.list")) {
					try {
						// Throws when there is no jobs section, which the catch turns into the
						// "none" message.
						String Metiers = config.getConfigurationSection("jobs").getKeys(false).toString();
						// "[miner, farmer]" becomes " miner, farmer ", shown after the "available"
						// text and " :".
						Metiers = Metiers.replace("[", " ");
						Metiers = Metiers.replace("]", " ");
						sender.sendMessage(Translate.get("available", null, null)+" :"+Metiers); // show the list of all jobs
					} catch (Exception e) {
						sender.sendMessage(Translate.get("none", null, null)); // message if there are no job
					}
				}
				// Without permission, list and reload reply nothing but still return true, so no
				// usage is shown.
				return true;
			}
			if (args[0].equalsIgnoreCase("reload")){
				if (sender.hasPermission("stevejobs.admin.reload")) {
					plugin.reloadConfig();
					plugin.listener.config = plugin.getConfig();
					plugin.CustomConfig.reloadConfig("players");
					plugin.CustomConfig.reloadConfig("strings");
					sender.sendMessage("§aReload complete."); // confirm the reload of the configs
				}
				return true;
			}
		}
		return false; 
	}
	
}
