/*
 * Stand-in for a Bukkit server, not the real one: it loads one plugin jar, then reads console lines
 * that type commands, as the console or as a player, and make players act. It also serves a plugin
 * named Vault with an in-memory Economy.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Economy economy = new Economy();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private JavaPlugin plugin;
    private String chatFormat = "<%1$s> %2$s";

    /** A server whose plugins keep their data in folder/plugins, printing to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        console = new CommandSender("CONSOLE", out);
        pluginManager.addPlugin("Vault", new JavaPlugin());
        servicesManager.register(Economy.class, economy);
    }

    /** Usage: java -jar server.jar plugin.jar, then console lines on standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && server.line(line); line = in.readLine()) {
        }
        server.stop();
    }

    /** Loads the plugin in the jar or classes folder as its plugin.yml says, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of()))
                .forEach((command, properties) -> commands.put(command, new PluginCommand(command, (String) properties.get("usage"))));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
                .forEach((permission, properties) -> permissionDefaults.put(permission, String.valueOf(properties.get("default"))));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), loader, out);
        // Only onEnable is called here; a Bukkit server also calls onLoad on a plugin before
        // enabling it.
        plugin.onEnable();
    }

    /** Disables the plugin, once. */
    public void stop() {
        if (plugin != null) {
            plugin.onDisable();
            plugin = null;
        }
    }

    /** Runs one console line; false once it was stop. */
    public boolean line(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "stop" -> {
                    stop();
                    return false;
                }
                case "as" -> command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
                case "op", "deop" -> {
                    player(words[1]).setOp(words[0].equals("op"));
                    out.println(words[1] + (words[0].equals("op") ? " is op" : " is no longer op"));
                }
                case "tp" -> {
                    player(words[1]).setWorld(new World(words[2]));
                    out.println(words[1] + " is in " + words[2]);
                }
                case "money" -> {
                    if (words.length > 2) {
                        economy.depositPlayer(words[1], Double.parseDouble(words[2]) - economy.getBalance(words[1]));
                    }
                    out.println(words[1] + " has " + economy.getBalance(words[1]));
                }
                case "chatformat" -> chatFormat = line.trim().substring("chatformat".length()).trim();
                default -> act(words, line);
            }
        } catch (Exception e) {
            out.println("error: " + e);
        }
        return true;
    }

    /** A player acting, as the line says; anything else is a command typed at the console. */
    private void act(String[] words, String line) throws Exception {
        switch (words[0]) {
            case "break", "place" -> {
                Block block = new Block(Integer.parseInt(words[2]));
                Player player = player(words[1]);
                call(words[0], words[0].equals("break") ? new BlockBreakEvent(block, player) : new BlockPlaceEvent(block, player));
                out.println("block: " + block.getTypeId());
            }
            case "click" -> {
                Block block = new Block(Integer.parseInt(words[2]));
                player(words[1]).setTargetBlock(block);
                call("click", new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, block));
            }
            case "take" -> {
                call("take", new InventoryClickEvent(player(words[1]), new ItemStack(Integer.parseInt(words[2]), 1)));
                out.println("inventory: " + (player(words[1]).isInventoryOpen() ? "open" : "closed"));
            }
            case "craft" -> {
                Inventory inventory = new Inventory();
                inventory.setItem(0, new ItemStack(Integer.parseInt(words[2]), 1));
                call("craft", new CraftItemEvent(player(words[1]), inventory));
                out.println("result: " + inventory.getItem(0));
            }
            case "kill" -> {
                Player killer = words.length > 2 ? player(words[2]) : null;
                LivingEntity entity = new LivingEntity(EntityType.valueOf(words[1].toUpperCase()), killer,
                        killer == null ? new World("world") : killer.getWorld());
                // Every kill here drops one item 367 and 5 experience, whatever the mob; on Bukkit
                // the drops and experience come from the entity that died.
                EntityDeathEvent event = new EntityDeathEvent(entity, new ArrayList<>(List.of(new ItemStack(367, 1))), 5);
                call("kill", event);
                out.println("drops: " + event.getDrops() + ", experience: " + event.getDroppedExp());
            }
            case "fish" -> call("fish", new PlayerFishEvent(player(words[1])));
            case "shear" -> call("shear", new PlayerShearEntityEvent(player(words[1])));
            case "chat" -> {
                // The chat event is fired synchronously on the thread that reads console lines;
                // Bukkit fires AsyncPlayerChatEvent for a player's chat off the main thread.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player(words[1]), chatFormat);
                call("chat", event);
                String[] parts = line.trim().split("\\s+", 3);
                out.println(String.format(event.getFormat(), words[1], parts.length > 2 ? parts[2] : ""));
            }
            default -> command(console, words);
        }
    }

    private void call(String action, Event event) throws Exception {
        pluginManager.callEvent(event);
        out.println(action + ": " + (event.isCancelled() ? "cancelled" : "done"));
    }

    /** Runs a command line such as "jobs set Steve miner"; its usage is sent when it returns false. */
    private void command(CommandSender sender, String[] words) {
        String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + label);
        } else if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
            for (String usage : command.getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(usage);
            }
        }
    }

    /** The named player, made in world "world" when first named. */
    private Player player(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, out, permissionDefaults, new World("world")));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }
}
