/*
 * Handles the /jobs command. The first argument, lowercased, picks a subcommand. Each branch runs
 * its permission, argument-count and state checks in order, answers through Translate, and returns
 * at the first check that fails. Player subcommands (join, info, leave, leaveall) read and change
 * the sender's jobs through the Job helper. Admin subcommands act on a named player, or edit and
 * save the plugin config. Paid joins charge through a Vault Economy provider, and the config
 * object held in a field is swapped on reload and pushed into the listener.
 */
package com.elvavan.Stornitz.SteveJobs;

import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class PluginCommand implements CommandExecutor {

    Plugin plugin;
    /**
     * These fields share their names with their types, and Java resolves a name to a variable
     * before a type. So every call such as Job.Has or Translate.getC here goes through the
     * instances built in the constructor.
     */
    Translate Translate;
    Job Job;
    /**
     * Join reads per_job_permission from this object, and the config branch edits and saves it.
     * The reload branch replaces it, so later edits go to the freshly loaded object.
     */
    FileConfiguration config;
    /**
     * Only the paid path of join reads this field, and it stays null until setupEconomy finds a
     * provider.
     */
    Economy econ = null;
    /**
     * Builds its own Translate and Job helpers over the same plugin. It also keeps the config
     * object it got at construction time, until a reload hands on the new one.
     */
    public PluginCommand(Plugin plugin) {
        this.plugin = plugin;
        Translate = new Translate(plugin);
        this.config = plugin.getConfig();
        Job = new Job(plugin);
        // The economy is looked up here. If Vault or an Economy provider is not registered at
        // this point, econ stays null until a paid join looks it up again.
        setupEconomy();
    }

    /**
     * Returns true only when the Vault plugin is loaded and the services manager holds an Economy
     * registration with a non-null provider. On either earlier miss it returns false and leaves
     * econ as it was.
     */
    private boolean setupEconomy() {
        if (plugin.getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
    /**
     * Returns false only when the command is not jobs or no arguments were given, which makes
     * Bukkit print the command's usage. Every subcommand returns true after at most one reply,
     * including an unknown one.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("jobs")) {
            if(args.length == 0) {
                return false;
            } else {
                // A fresh handle on the players file is built on every call, and only the reload
                // branch uses it.
                CustomConfig Players = new CustomConfig(plugin,"players");
                // p stays null for console senders. The branches that call methods on p reject
                // non-player senders before touching it.
                Player p = null;

                if(sender instanceof Player) {
                    p = (Player) sender;
                }
                // Lowercasing in place lets JOIN or Join match the case labels below.
                args[0] = args[0].toLowerCase();
                switch (args[0]) {
                    case "join":
                        if(!(sender instanceof Player)) {
                            sender.sendMessage("This command can only be used by ingame players.");
                            return true;
                        }

                        // The world check runs before the permission check, so a player without
                        // permission in a disabled world sees not_enabled.
                        if(!plugin.EnabledWorld(p.getWorld().getName())) {
                            p.sendMessage(Translate.get("not_enabled"));
                            return true;
                        }

                        if(!p.hasPermission("stevejobs.join")) {
                            p.sendMessage(Translate.getC("no_permission", "c"));
                            return true;
                        }

                        // Exactly two arguments are needed: the subcommand and the job name.
                        if(args.length != 2) {
                            p.sendMessage(Translate.getC("error", "c")+"/jobs join <job>");
                            return true;
                        }
                        // Exist is asked about the name as typed, while Has and Add below use the
                        // lowercased name. For example, /jobs join Miner asks Exist about Miner
                        // but stores miner.
                        if(!Job.Exist(args[1])) {
                            p.sendMessage(Translate.getC("not_exist", "c"));
                            return true;
                        }
                        // Only when per_job_permission is true does the player also need
                        // stevejobs.join.<job>, with the job part taken as typed.
                        if (config.getBoolean("config.per_job_permission"))
                            if (!p.hasPermission("stevejobs.join." + args[1])) {
                                p.sendMessage(Translate.getC("no_permission_join", "c"));
                                return true;
                            }

                        if (Job.Has(p.getName(), args[1].toLowerCase())) {
                            p.sendMessage(Translate.getC("has_already", "c"));
                            return true;
                        }
                        // The cap, requirement and exclusion checks all run before any money is
                        // taken, so a refused join costs nothing.
                        if (Job.HasMaxJob(p.getName())) {
                            p.sendMessage(Translate.getC("max_jobs", "c"));
                            return true;
                        }
                        if (!Job.HasRequire(p.getName(), args[1])) {
                            p.sendMessage(Translate.getC("require", "c"));
                            return true;
                        }
                        if (Job.HasNotWith(p.getName(), args[1])) {
                            p.sendMessage(Translate.getC("not_with", "c"));
                            return true;
                        }
                        // A price of exactly 0 means a free join, and any other value takes the
                        // paid path.
                        if (Job.Price(args[1]) != 0) {
                            // When econ is already set the lookup is skipped. When the retry also
                            // fails, the join stops before any job is added.
                            if (econ == null && !setupEconomy()) {
                                p.sendMessage("§cNo economy is available to pay for this job.");
                                return true;
                            }
                            // Example: a price of 50 against a balance of 49.5 is refused, while a
                            // balance of exactly 50 passes and is withdrawn down to 0.
                            if (econ.getBalance(p.getName()) < Job.Price(args[1])) {
                                p.sendMessage(Translate.getC("no_enough_money", "c"));
                                return true;
                            }
                            econ.withdrawPlayer(p.getName(), Job.Price(args[1]));
                            // The job name and the price are joined by a comma into one value for
                            // the job_and_price key.
                            sender.sendMessage(Translate.getC("join_for", args[1] + "," + Job.Price(args[1]), "job_and_price", "a"));
                        } else
                            p.sendMessage(Translate.getC("join", args[1], "job", "a"));

                        // The job is added after the reply and, on the paid path, after the
                        // withdrawal, always under the lowercased name.
                        Job.Add(sender.getName(), args[1].toLowerCase());
                        return true;
                    case "info":
                        // With no player name this reports the sender's own job, so console
                        // senders are turned away.
                        if(args.length == 1) { // /jobs info
                            if(!(sender instanceof Player)) {
                                sender.sendMessage("This command can only be used by ingame players.");
                                return true;
                            }
                            if(!sender.hasPermission("stevejobs.info")) {
                                sender.sendMessage(Translate.getC("no_permission", "c"));
                                return true;
                            }
                            // A null from Actual picks the no_job reply, and anything else is
                            // appended to the actual_job text.
                            String ActualJob = Job.Actual(sender.getName());
                            if(ActualJob == null) {
                                sender.sendMessage(Translate.get("no_job"));
                                return true;
                            } else {
                                sender.sendMessage(Translate.get("actual_job")+ActualJob);
                                return true;
                            }
                        }
                        // Naming a player needs the admin permission but not a player sender, so
                        // the console can look anyone up.
                        if(args.length == 2) { // /jobs info <player>
                            if(!sender.hasPermission("stevejobs.admin.info")) {
                                sender.sendMessage(Translate.getC("no_permission", "c"));
                                return true;
                            }
                            String ActualJob = Job.Actual(args[1]);
                            if(ActualJob == null) {
                                sender.sendMessage(Translate.get("player_no_job",args[1],"player"));
                                return true;
                            } else {
                                sender.sendMessage(Translate.get("player_actual_job",args[1],"player")+ActualJob);
                                return true;
                            }
                        }
                        // Si autre chose, un petit message d'aide
                        if(!sender.hasPermission("stevejobs.admin.info")) {
                            // Senders without the admin permission are shown only the bare usage
                            // form.
                            sender.sendMessage(Translate.getC("error", "c")+"/jobs info");
                            return true;
                        }
                        // Admins see the usage with the optional player name, and any call with
                        // three or more arguments lands here too.
                        sender.sendMessage(Translate.getC("error", "c")+"/jobs info [player]");
                        return true;
                    case "leave":
                        if(!(sender instanceof Player)) {
                            sender.sendMessage("This command can only be used by ingame players.");
                            return true;
                        }
                        if(!plugin.EnabledWorld(p.getWorld().getName())) {
                            p.sendMessage(Translate.get("not_enabled"));
                            return true;
                        }
                        if(!p.hasPermission("stevejobs.leave")) {
                            p.sendMessage(Translate.getC("no_permission", "c"));
                            return true;
                        }
                        if(args.length != 2) {
                            p.sendMessage(Translate.getC("error", "c")+"/jobs leave <job>");
                            return true;
                        }
                        // Has is asked with the lowercased name because join and add store job
                        // names lowercased.
                        if(!Job.Has(sender.getName(), args[1].toLowerCase())) {
                            p.sendMessage(Translate.getC("not_have",args[1],"job","c"));
                            return true;
                        }
                        Job.Remove(sender.getName(), args[1].toLowerCase());
                        // The reply echoes the job name as the player typed it.
                        p.sendMessage(Translate.getC("leave",args[1],"job","a"));
                        return true;
                    case "leaveall":
                        if(!(sender instanceof Player)) {
                            sender.sendMessage("This command can only be used by ingame players.");
                            return true;
                        }
                        if(!plugin.EnabledWorld(p.getWorld().getName())) {
                            p.sendMessage(Translate.get("not_enabled"));
                            return true;
                        }

                        if(!p.hasPermission("stevejobs.leaveall")) {
                            p.sendMessage(Translate.getC("no_permission", "c"));
                            return true;
                        }
                        // Only the bare /jobs leaveall is accepted, and any extra argument gets
                        // the usage reply.
                        if (args.length != 1) {
                            p.sendMessage(Translate.getC("error", "c") + "/jobs leaveall");
                            return true;
                        }

                        if (!Job.HasAJob(sender.getName())) {
                            p.sendMessage(Translate.getC("no_job", "c"));
                            return true;
                        }

                        Job.RemoveAll(sender.getName());
                        p.sendMessage(Translate.getC("leaveall", "a"));
                        return true;

                    case "list":
                        if(!sender.hasPermission("stevejobs.list")) {
                            sender.sendMessage(Translate.getC("no_permission", "c"));
                            return true;
                        }
                        if(args.length != 1) {
                            sender.sendMessage(Translate.getC("error", "c")+"/jobs list");
                            return true;
                        }
                        // Job.List receives p, which is null when the console runs this. A null
                        // result selects the none reply instead of the available list.
                        String JobList = Job.List(p);
                        if(JobList == null) {
                            sender.sendMessage(Translate.get("none"));
                            return true;
                        }
                        sender.sendMessage(Translate.get("available")+JobList);
                        return true;
                    // An admin add skips the world, cap, requirement, exclusion and price checks
                    // that join applies. The job name is lowercased, as join does.
                    case "add":
                        if(!sender.hasPermission("stevejobs.admin.add")) {
                            sender.sendMessage(Translate.getC("no_permission", "c"));
                            return true;
                        }
                        // Three arguments are needed: the subcommand, the player name and the job.
                        if(!(args.length == 3)) {
                            sender.sendMessage(Translate.getC("error", "c")+"/jobs add <player> <job>");
                            return true;
                        }
                        if(!Job.Exist(args[2])) {
                            sender.sendMessage(Translate.getC("not_exist", "c"));
                            return true;
                        }
                        // The player name is used exactly as typed. Nothing here checks that the
                        // player is online or has joined before.
                        if(Job.Has(args[1], args[2].toLowerCase())) {
                            sender.sendMessage(Translate.getC("player_has_already",args[1],"job","c"));
                            return true;
                        }
                        Job.Add(args[1], args[2].toLowerCase());
                        // The player and the job are joined by a comma for the player_and_job key,
                        // and the job keeps the case it was typed in.
                        sender.sendMessage(Translate.getC("add",args[1]+","+args[2],"player_and_job","a"));
                        return true;
                    case "remove":
                        if(!sender.hasPermission("stevejobs.admin.remove")) {
                            sender.sendMessage(Translate.getC("no_permission", "c"));
                            return true;
                        }
                        if(!(args.length == 3)) {
                            sender.sendMessage(Translate.getC("error", "c")+"/jobs remove <player> <job>");
                            return true;
                        }
                        // A job name that Exist rejects is refused before the player's jobs are
                        // looked at.
                        if(!Job.Exist(args[2])) {
                            sender.sendMessage(Translate.getC("not_exist", "c"));
                            return true;
                        }
                        if(!Job.Has(args[1], args[2].toLowerCase())) {
                            sender.sendMessage(Translate.getC("player_not_have",args[1],"job","c"));
                            return true;
                        }
                        Job.Remove(args[1], args[2].toLowerCase());

                        sender.sendMessage(Translate.getC("remove",args[1]+","+args[2],"player_and_job","a"));
                        return true;

                    case "reset":
                        if(!sender.hasPermission("stevejobs.admin.reset")) {
                            sender.sendMessage(Translate.getC("no_permission", "c"));
                            return true;
                        }

                        if(args.length != 2) {
                            sender.sendMessage(Translate.getC("error", "c")+"/jobs reset <player>");
                            return true;
                        }

                        // A player with no job gets the player_no_job reply instead of a reset
                        // message.
                        if(!Job.HasAJob(args[1])) {
                            sender.sendMessage(Translate.getC("player_no_job",args[1],"player","c"));
                            return true;
                        }

                        Job.RemoveAll(args[1]);
                        sender.sendMessage(Translate.getC("reset",args[1],"player","a"));
                        return true;

                    // conf has no body of its own and falls through to config.
                    case "conf":
                    case "config":
                        if(!sender.hasPermission("stevejobs.admin.config")) {
                            sender.sendMessage(Translate.getC("no_permission", "c"));
                            return true;
                        }
                        if((args.length != 3)) {
                            sender.sendMessage(Translate.getC("error", "c")+"/jobs config <config> <value>");
                            return true;
                        }
                        // The key is lowercased so it matches the lowercase case labels, while the
                        // value in args[2] keeps its case.
                        args[1] = args[1].toLowerCase();

                        switch(args[1]) {
                            case "enabled_world":
                                List<String> WorldList = config.getStringList("config.enabled_world");
                                // A leading "-" removes the world and anything else adds it.
                                // Adding does not check for duplicates, so the same world can be
                                // stored twice.
                                if(args[2].substring(0,1).equals("-"))
                                    WorldList.remove(args[2].substring(1));
                                else
                                    WorldList.add(args[2]);
                                // The edited list is written back under the same path, then saved
                                // to disk right away.
                                config.set("config.enabled_world", WorldList);
                                plugin.saveConfig();
                                // The same first-character test picks the reply, so it always
                                // matches the edit made above.
                                if(args[2].substring(0,1).equals("-"))
                                    sender.sendMessage("§aSteveJobs is now disabled in §6"+args[2].substring(1)+"§a.");
                                else
                                    sender.sendMessage("§aSteveJobs is now enabled in §6"+args[2]+"§a.");
                                break;
                            case "replace_air_onbreak":
                                // Only the first character is checked, case-insensitively. TRUE, t
                                // or tomato all store true, while yes or 1 are rejected.
                                if (args[2].substring(0,1).equalsIgnoreCase("t") || args[2].substring(0,1).equalsIgnoreCase("f")) {
                                    if(args[2].substring(0,1).equalsIgnoreCase("t"))
                                        args[2] = "true";
                                    if(args[2].substring(0,1).equalsIgnoreCase("f"))
                                        args[2] = "false";
                                    // The key is stored as replace_air_onBreak, the spelling the
                                    // listener reads, even though the case label above is all
                                    // lowercase.
                                    config.set("config.replace_air_onBreak", Boolean.valueOf(args[2]));
                                    plugin.saveConfig();
                                    sender.sendMessage("§aYou define the config §6replace_air_onBreak§a to §6" + args[2] + "§a.");
                                } else {
                                    sender.sendMessage(Translate.getC("error", "c") + "Invalid argument. Must be §6true§c or §6false§c.");
                                }
                                break;
                            case "maxjobs":
                                // is_int signals failure with -100, so typing -100 itself is
                                // rejected too. Any other integer, including 0 or a negative one,
                                // is stored.
                                if (is_int(args[2]) == -100) {
                                    sender.sendMessage(Translate.getC("error", "c") + "Invalid argument. Must be a number.");
                                } else {
                                    // The value is parsed a second time so that an int, not the
                                    // typed string, is stored.
                                    config.set("config.maxjobs", is_int(args[2]));
                                    plugin.saveConfig();
                                    sender.sendMessage("§aYou define the config maxjobs to §6" + args[2] + "§a.");
                                }
                                break;
                            case "per_job_permission":
                                if (args[2].substring(0,1).equalsIgnoreCase("t") || args[2].substring(0,1).equalsIgnoreCase("f")) {
                                    if(args[2].substring(0,1).equalsIgnoreCase("t"))
                                        args[2] = "true";
                                    if(args[2].substring(0,1).equalsIgnoreCase("f"))
                                        args[2] = "false";
                                    config.set("config.per_job_permission", Boolean.valueOf(args[2]));
                                    plugin.saveConfig();
                                    sender.sendMessage("§aYou define the config §6per_job_permission§a to §6" + args[2] + "§a.");
                                } else {
                                    sender.sendMessage(Translate.getC("error", "c") + "Invalid argument. Must be §6true§c or §6false§c.");
                                }
                                break;
                        }
                        // A config key that matches none of the cases falls out of the switch with
                        // no reply.
                        return true;

                    case "reload":
                        if(!sender.hasPermission("stevejobs.admin.reload")) {
                            sender.sendMessage(Translate.getC("no_permission", "c"));
                            return true;
                        }
                        if(!(args.length == 1)) {
                            sender.sendMessage(Translate.getC("error", "c")+"/jobs reload");
                            return true;
                        }
                        // Order matters here: the file is reread first, then the new object is
                        // fetched and pushed into this class and the listener, so neither keeps
                        // reading the old one.
                        plugin.reloadConfig();
                        config = plugin.getConfig();
                        plugin.listener.config = config;
                        // saveDefaultConfig writes the bundled default only when no config file
                        // exists, so an existing file is left as it is.
                        plugin.saveDefaultConfig();
                        Players.reloadConfig();

                        // A missing lang setting is filled with en and saved, so the strings file
                        // name built below always has a language part.
                        String StringsLang = config.getString("config.lang");
                        if(StringsLang == null) {
                            config.set("config.lang", "en");
                            plugin.saveConfig();
                            StringsLang = "en";
                        }

                        // Example: a lang of FR selects the strings_fr file.
                        CustomConfig Strings = new CustomConfig(plugin,"strings_"+StringsLang.toLowerCase());
                        Strings.saveDefaultConfig();
                        Strings.reloadConfig();
                        sender.sendMessage("§aReload complete.");
                        return true;

                    default:
                        // Unknown subcommands return true with no reply, so Bukkit does not print
                        // the usage.
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Example: "3" gives 3 and "abc" gives -100. A number outside the int range also throws
     * NumberFormatException and gives -100.
     */
    private int is_int(String Int) {
        int x;
        try
        {
            x = Integer.parseInt(Int);
        }
        catch(NumberFormatException nFE)
        {
            return -100;
        }
        return x;
    }
}
