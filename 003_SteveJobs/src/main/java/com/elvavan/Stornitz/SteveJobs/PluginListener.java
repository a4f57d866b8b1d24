/*
 * Enforces job restrictions on three player actions: breaking, right-clicking and crafting. Each
 * handler passes the block or item id, a category key (block_break, interact or private_recipe)
 * and the world name to Plugin.IsAutorised. It cancels the event and tells the player which job is
 * needed whenever a job name comes back.
 */
package com.elvavan.Stornitz.SteveJobs;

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
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PluginListener implements Listener{
	
	Plugin plugin;
	
	public PluginListener(Plugin plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * LOWEST priority makes these handlers run first, so later listeners already see the
	 * cancellation.
	 */
	@EventHandler (priority = EventPriority.LOWEST)
	public void onBreak(BlockBreakEvent e) {
		FileConfiguration config = plugin.getConfig();
		Player p = e.getPlayer();
		Block b = e.getBlock();
		World w = p.getWorld();
		String MetierRequis = plugin.IsAutorised(p.getName(), b.getTypeId(), "block_break", w.getName());
		if (MetierRequis != null){
			e.setCancelled(true);
			if (config.getBoolean("replace_air_onBreak")){
				// Optionally removes the block anyway. Because the break itself is cancelled, the
				// player does not get the block's normal drops.
				b.setType(Material.AIR);
			}
			p.sendMessage("§cLe metier §6"+MetierRequis+"§c est requis pour casser ce bloc.");
		}
	}
	
	@EventHandler (priority = EventPriority.LOWEST)
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		Block b = e.getClickedBlock();
		Action a = e.getAction();
		World w = p.getWorld();
		// Only block right-clicks are checked, which also keeps getClickedBlock from being null
		// here.
		if (a == Action.RIGHT_CLICK_BLOCK){
			String MetierRequis = plugin.IsAutorised(p.getName(), b.getTypeId(), "interact", w.getName());
			if (MetierRequis != null){
				e.setCancelled(true);
				p.sendMessage("§cLe metier §6"+MetierRequis+"§c est requis pour utiliser ce bloc.");
			}
		}
	}
	
	@EventHandler (priority = EventPriority.LOWEST)
	public void onCraft(CraftItemEvent e){
		Player p = (Player) e.getWhoClicked();
		String pName = e.getWhoClicked().getName();
		World w = p.getWorld();
		// The id checked belongs to the crafted result, not to the ingredients.
		int bId = e.getCurrentItem().getTypeId();
		ItemStack output = new ItemStack(0, 0);
		String MetierRequis = plugin.IsAutorised(pName, bId, "private_recipe", w.getName());
		if (MetierRequis != null){
			// Empties slot 0, the result slot, with a zero-count item before the click is
			// cancelled.
			e.getInventory().setItem(0, output);
			e.setCancelled(true);
			p.sendMessage("§cLe metier §6"+MetierRequis+"§c est requis pour crafter ce bloc.");
		}
	}
}
