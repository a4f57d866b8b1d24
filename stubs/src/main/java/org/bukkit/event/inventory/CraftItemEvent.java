/* Stand-in for the Bukkit server API, written from what the SteveJobs plugins call; not the real server. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/** A click on the crafting result, which stands in slot 0 of the crafting inventory. */
public class CraftItemEvent extends InventoryClickEvent {
    private final Inventory inventory;

    public CraftItemEvent(Player whoClicked, Inventory inventory) {
        super(whoClicked, inventory.getItem(0));
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
