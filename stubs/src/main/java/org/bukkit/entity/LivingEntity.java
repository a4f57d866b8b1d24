/* Stand-in for the Bukkit server API, written from what the SteveJobs plugins call; not the real server. */
package org.bukkit.entity;

import org.bukkit.World;

public class LivingEntity {
    private final EntityType type;
    private final Player killer;
    private final World world;

    public LivingEntity(EntityType type, Player killer, World world) {
        this.type = type;
        this.killer = killer;
        this.world = world;
    }

    public EntityType getType() {
        return type;
    }

    public Player getKiller() {
        return killer;
    }

    public World getWorld() {
        return world;
    }
}
