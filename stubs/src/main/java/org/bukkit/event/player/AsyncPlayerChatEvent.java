/* Stand-in for the Bukkit server API, written from what the SteveJobs plugins call; not the real server. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** The format takes the player name as %1$s and the message as %2$s. */
public class AsyncPlayerChatEvent extends PlayerEvent {
    private String format;

    public AsyncPlayerChatEvent(Player player, String format) {
        super(player);
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
