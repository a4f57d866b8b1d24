/* Stand-in for the Bukkit server API, written from what the SteveJobs plugins call; not the real server. */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<Integer, ItemStack> slots = new HashMap<>();

    public void setItem(int slot, ItemStack item) {
        slots.put(slot, item);
    }

    public ItemStack getItem(int slot) {
        return slots.get(slot);
    }
}
