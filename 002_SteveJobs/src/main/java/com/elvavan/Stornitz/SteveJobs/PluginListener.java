/*
 * Enforces job restrictions by listening to Bukkit events. The restriction handlers build an
 * ability key such as block_allow, interact, fish or loot_<entity>. They pass it to
 * plugin.IsAutorised along with the player, an item or block id (-1 when none applies) and the
 * world name. A non-null answer cancels or empties the event, and the handler calls Translate with
 * the player and a message key. Restriction handlers run at LOWEST priority, so they act before
 * handlers at higher priorities. The chat handler instead fills a [STEVEJOBS] token in the chat
 * format.
 */
package com.elvavan.Stornitz.SteveJobs;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.inventory.ItemStack;

public class PluginListener implements Listener {

    Plugin plugin;
    /**
     * This is captured at construction, and the reload branch of the command replaces it. Break
     * reads replace_air_onBreak from it.
     */
    FileConfiguration config;
    Translate Translate;
    Job Job;

    public PluginListener(Plugin plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();
        Translate = new Translate(plugin);
        Job = new Job(plugin);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void Break(BlockBreakEvent e) { // Block break handler

        Player p = e.getPlayer();
        Block b = e.getBlock();
        World w = p.getWorld();
        // IsAutorised returning null lets the action through, and any string blocks it.
        String MetierRequis = plugin.IsAutorised(p, b.getTypeId(), "block_allow", w.getName());

        if (MetierRequis != null) {
            e.setCancelled(true);
            // With replace_air_onBreak on, the cancelled break still removes the block by setting
            // it to air, which bypasses the normal break and its drops.
            if (config.getBoolean("config.replace_air_onBreak")) {
                b.setType(Material.AIR);
            }
            Translate.get(p, "break", true);
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void Place(BlockPlaceEvent e) { // Block place handler

        Player p = e.getPlayer();
        Block b = e.getBlock();
        World w = p.getWorld();
        String MetierRequis = plugin.IsAutorised(p, b.getTypeId(), "block_allow", w.getName());

        if (MetierRequis != null) {
            e.setCancelled(true);
            Translate.get(p, "place", true);
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void Interact(PlayerInteractEvent e) { // Interact with block handler

        Player p = e.getPlayer();
        Block b = e.getClickedBlock();
        Action a = e.getAction();
        World w = p.getWorld();
        String MetierRequis;

        // Only right clicks on a block are checked, and that is the action for which
        // getClickedBlock returns a block.
        if (a == Action.RIGHT_CLICK_BLOCK) {
            MetierRequis = plugin.IsAutorised(p, b.getTypeId(), "interact", w.getName());

            if (MetierRequis != null) {
                e.setCancelled(true);
                // The string IsAutorised returned is passed into the use message under the job
                // key.
                Translate.get(p, "use", MetierRequis, "job", true);
            }

        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void Craft(CraftItemEvent e) { // Craft an item handler

        // The clicker is cast to Player because IsAutorised takes a Player.
        Player p = (Player) e.getWhoClicked();
        World w = p.getWorld();
        int bId = e.getCurrentItem().getTypeId();
        ItemStack output = new ItemStack(0, 0);
        // The type of the crafted result is checked against private_recipe.
        String MetierRequis = plugin.IsAutorised(p, bId, "private_recipe", w.getName());

        if (MetierRequis != null) {
            e.getInventory().setItem(0, output); // Remove result item from crafting table
            e.setCancelled(true);
            Translate.get(p, "craft", true);
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void Furnace(InventoryClickEvent e) {// Manage furnace in event InventoryClickEvent

        Player p = (Player) e.getWhoClicked();
        World w = p.getWorld();
        // The furnace is found as the block the player is looking at within 10 blocks, not from
        // the open inventory.
        Block Furnace = e.getWhoClicked().getTargetBlock(null, 10);

        // Clicks on a slot with no current item are ignored before the type id is read.
        if (e.getCurrentItem() == null)
            return;

        int bId = e.getCurrentItem().getTypeId();

        if (Furnace.getType() == Material.FURNACE || Furnace.getType() == Material.BURNING_FURNACE) { // If the targeted block is a furnace
            String MetierRequis = plugin.IsAutorised(p, bId, "furnace_recipe", w.getName());

            if (MetierRequis != null) {
                e.setCancelled(true); // Cancel event
                p.closeInventory(); // Close player furnace
                Translate.get(p, "furnace", true);
            }
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void Drop(EntityDeathEvent e) { // Manage drops of killed entities

        // getKiller is null unless a player made the kill, and null fails the instanceof test,
        // which sends the event to the else branch.
        Player p = e.getEntity().getKiller();
        String EntityName = e.getEntityType().toString().toLowerCase();

        if (p instanceof Player) {
            World w = p.getWorld();
            // Example: a player killing a cow asks IsAutorised about loot_cow.
            String MetierRequis = plugin.IsAutorised(p, -1, "loot_" + EntityName, w.getName());
            if (MetierRequis != null) {
                e.getDrops().clear();
                e.setDroppedExp(0);
                Translate.get(p, "drop", true);
            }
        } else {
            World w = e.getEntity().getWorld();
            if(plugin.EnabledWorld(w.getName())) {
                FileConfiguration config = plugin.getConfig();
                // With no player killer, in an enabled world, drops and experience are cleared if
                // any job's abilities list contains loot_<entity>. getKeys(true) also returns
                // nested paths, whose abilities lookups come back empty and match nothing.
                Object[] ListeMetier = config.getConfigurationSection("jobs").getKeys(true).toArray();

                for (int i = 0; i < ListeMetier.length; i++) {
                    List<String> AbilitiesInterdit = config.getStringList("jobs." + ListeMetier[i] + ".abilities");

                    if (AbilitiesInterdit.contains("loot_" + EntityName)) {
                        e.getDrops().clear();
                        e.setDroppedExp(0);
                    }
                }
            }
        }

    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void Fish(PlayerFishEvent e) { // Manage User fish event

        Player p = e.getPlayer();
        World w = p.getWorld();
        String MetierRequis = plugin.IsAutorised(p, -1, "fish", w.getName());

        if (MetierRequis != null) {
            e.setCancelled(true);
            Translate.get(p, "fish", true);
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void Shear(PlayerShearEntityEvent e) { // Manage User shear event

        Player p = e.getPlayer();
        World w = p.getWorld();
        String MetierRequis = plugin.IsAutorised(p, -1, "shear", w.getName());

        if (MetierRequis != null) {
            e.setCancelled(true);
            Translate.get(p, "shear", true);
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void Chat(AsyncPlayerChatEvent e) { // Handler for chat event
        // The current config is read on every message instead of the field.
        FileConfiguration config = plugin.getConfig();
        if (!config.getBoolean("config.chat_prefix"))
            return;
        String Format = "%job%";
        if (config.getString("config.chat_format") != null) {
            Format = config.getString("config.chat_format");
        }
        Player p = e.getPlayer();
        String FormatMc = "";
        if (Job.HasAJob(p.getName())) {
            // The prefix is copied as it is. A player with no job gets an empty string.
            FormatMc = Format.replace("%job%", Job.getPrefix(p.getName()));
        }
        // Example: with chat_format set to [%job%] and a prefix of Miner, the token becomes
        // [Miner]. For a player with no job the token is simply removed.
        e.setFormat(e.getFormat().replace("[STEVEJOBS]", FormatMc));
    }

}
