/* Stand-in for the Vault economy: an in-memory bank where every balance is 0 until set; not the real Vault. */
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public double getBalance(String player) {
        return balances.getOrDefault(player, 0.0);
    }

    public void withdrawPlayer(String player, double amount) {
        balances.put(player, getBalance(player) - amount);
    }

    public void depositPlayer(String player, double amount) {
        balances.put(player, getBalance(player) + amount);
    }
}
