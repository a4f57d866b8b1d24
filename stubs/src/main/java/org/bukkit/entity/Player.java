/* Stand-in for the Bukkit server API, written from what the SteveJobs plugins call; not the real server. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

/** A player: what it is sent is printed behind its name; it has the permissions declared true, and all while op. */
public class Player extends CommandSender {
    private final Map<String, String> permissionDefaults;
    private boolean op;
    private World world;
    private Block targetBlock = new Block(0);
    private boolean inventoryOpen;

    public Player(String name, PrintStream out, Map<String, String> permissionDefaults, World world) {
        super(name, out);
        this.permissionDefaults = permissionDefaults;
        this.world = world;
    }

    @Override
    public void sendMessage(String message) {
        super.sendMessage("[" + getName() + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || "true".equals(permissionDefaults.get(permission));
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        return targetBlock;
    }

    public void setTargetBlock(Block block) {
        targetBlock = block;
        inventoryOpen = true;
    }

    public void closeInventory() {
        inventoryOpen = false;
    }

    public boolean isInventoryOpen() {
        return inventoryOpen;
    }
}
