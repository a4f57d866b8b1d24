/*
 * Blocks job-restricted player actions. Each handler passes the player, a block or item type id
 * (-1 when none applies), an action key and the world to Plugin.IsAutorised. When a job name comes
 * back, the handler cancels or strips the action and sends the matching strings.yml message with
 * that job filled in. LOWEST priority makes these handlers run first, so later listeners see the
 * cancellation.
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
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.inventory.ItemStack;

public class PluginListener implements Listener {
	
	Plugin plugin;
	/**
	 * Read once here. The reload command assigns the fresh configuration, and only
	 * replace_air_onBreak is read from it.
	 */
	FileConfiguration config;
	Translate Translate;
	public PluginListener(Plugin plugin) {
		this.plugin = plugin;
		this.config = plugin.getConfig();
		this.Translate = plugin.Translate;
	}
	
	public @EventHandler(priority=EventPriority.LOWEST)
	void onBreak(BlockBreakEvent e) { 
		Player p = e.getPlayer();
		// The numeric type id is matched against comma-separated lists. With
		// jobs.miner.block_break set to "56,14", breaking block 56 returns "miner" unless the
		// player's job is miner, ignoring case.
		Block b = e.getBlock();
		World w = p.getWorld();
		/* TEST I : IS THE OWNER IS AUTHORIZED ?
		 * IsAutorised => Methode returns a string of the name of the job required (null if authorized)
		 * Inputs => String 	Pseudo : the ingame player's name
		 * 			(getName() return a string < pseudo)
		 * 			int 	block_id
		 * 			String 	Type : the type of activity
		 * 			(block_break, interact, private_recipe, mob_loot, fish, shear)
		 * 			String	world_name
		 */
		String MetierRequis = plugin.IsAutorised(p.getName(), b.getTypeId(), "block_break", w.getName());
		
		/* TEST II : IF NO AUTHORIZED --->
		 * --> CANCEL THE EVENT and send message for owner
		 * send message with Translate.get(key, Replace, Type)
		 */
		if (MetierRequis != null) {
			e.setCancelled(true);
			// With replace_air_onBreak, the cancelled break still removes the block, but nothing
			// drops.
			if(config.getBoolean("replace_air_onBreak") == true) {
				b.setType(Material.AIR);
			}
			p.sendMessage(Translate.get("break", MetierRequis, "job"));
		}
	}
	public @EventHandler(priority=EventPriority.LOWEST)
	void onInteract(PlayerInteractEvent e) { 
		Player p = e.getPlayer();
		Block b = e.getClickedBlock();
		Action a = e.getAction();
		World w = p.getWorld();
		// Only right-clicks on a block reach the check; for other actions the clicked block can be
		// null.
		if (a == Action.RIGHT_CLICK_BLOCK) {
			String MetierRequis = plugin.IsAutorised(p.getName(), b.getTypeId(), "interact", w.getName());
			if (MetierRequis != null) {
				e.setCancelled(true);
				p.sendMessage(Translate.get("use", MetierRequis, "job"));
			}
		}
	}
	public @EventHandler(priority=EventPriority.LOWEST)
	void onCraft(CraftItemEvent e) {
		Player p = (Player) e.getWhoClicked();
		String pName = e.getWhoClicked().getName();
		World w = p.getWorld();
		// The result item's id is used, so private_recipe lists hold item ids.
		int bId = e.getCurrentItem().getTypeId();
		ItemStack output = new ItemStack(0,0); // 'new ItemStack(material, nb)'; Material 0 = Air, nb should be 0
		String MetierRequis = plugin.IsAutorised(pName, bId, "private_recipe", w.getName());
		if (MetierRequis != null) {
			// Slot 0 is the result slot. Emptying it as well as cancelling the event clears the
			// output shown to the player.
			e.getInventory().setItem(0, output);
			e.setCancelled(true);
			p.sendMessage(Translate.get("craft", MetierRequis, "job"));
		}
	}
	public @EventHandler(priority=EventPriority.LOWEST)
	void onDrop(EntityDeathEvent e) { 
		// getKiller is null for deaths not caused by a player, and instanceof fails on null, so
		// those deaths pass.
		Player p = e.getEntity().getKiller();	
		if (p instanceof Player) {
			World w = p.getWorld();
			// -1 makes IsAutorised match mob_loot against the jobs' abilities lists instead of
			// block ids; fish and shear below work the same way.
			String MetierRequis = plugin.IsAutorised(p.getName(), -1, "mob_loot", w.getName());
			if (MetierRequis != null) {
				// A death can't be cancelled, so loot and experience are emptied instead.
				e.getDrops().clear();
				e.setDroppedExp(0);
				p.sendMessage(Translate.get("drop", MetierRequis, "job"));
			}
		}
	}
	 public @EventHandler(priority=EventPriority.LOWEST)
	 void onFish(PlayerFishEvent e) { 
	  	 Player p = e.getPlayer();
	  	 World w = p.getWorld();
	  	 String MetierRequis = plugin.IsAutorised(p.getName(), -1, "fish",w.getName());
	  	 if (MetierRequis != null) {
	  		 e.setCancelled(true);
	  		 p.sendMessage(Translate.get("fish", MetierRequis, "job"));
	  	 }
	 }
	 public @EventHandler(priority=EventPriority.LOWEST)
	 void onShear(PlayerShearEntityEvent e) { 
	  	 Player p = e.getPlayer();
	  	 World w = p.getWorld();
	  	 String MetierRequis = plugin.IsAutorised(p.getName(), -1, "shear", w.getName());
	  	 if (MetierRequis != null) {
	  		 e.setCancelled(true);
	  		 p.sendMessage(Translate.get("shear", MetierRequis, "job"));
	  	 }
}
}
