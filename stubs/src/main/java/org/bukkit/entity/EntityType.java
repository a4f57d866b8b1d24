/* Stand-in for the Bukkit server API, written from what the SteveJobs plugins call; not the real server. */
package org.bukkit.entity;

public enum EntityType {
    BLAZE, CHICKEN, COW, CREEPER, ENDERMAN, PIG, SHEEP, SKELETON, SPIDER, SQUID, WOLF, ZOMBIE
}
