/* Stand-in for the Bukkit server API, written from what the SteveJobs plugins call; not the real server. */
package org.bukkit.command;

import java.io.PrintStream;

/** The console: it has every permission, and what it is sent is printed as it is. */
public class CommandSender {
    private final String name;
    private final PrintStream out;

    public CommandSender(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public void sendMessage(String message) {
        out.println(message);
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    public String getName() {
        return name;
    }
}
