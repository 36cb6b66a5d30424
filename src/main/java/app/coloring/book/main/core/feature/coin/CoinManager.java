/*
 * Keeps the coin balance in shared preferences and notifies every registered listener after each
 * add or spend. Listeners live in a public list with no add or remove methods here, so callers
 * change it directly.
 */
package app.coloring.book.main.core.feature.coin;

import app.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class CoinManager {

    /**
     * Lazily created singleton, volatile so the double-checked lock in getInstance publishes a
     * fully built object.
     */
    public volatile static CoinManager instance;

    public final List<CoinListener> listeners = new ArrayList<>();

    public static CoinManager getInstance() {
        if (instance == null) {
            synchronized (CoinManager.class) {
                if (instance == null) {
                    instance = new CoinManager();
                }
            }
        }
        return instance;
    }

    /**
     * Read from preferences on every call; with nothing stored yet the balance starts at 200.
     */
    public int getCoins() {
        return SharedPrefs.getInt("sp_filename_coin", "sp_key_coin", 200);
    }

    public void addCoins(int coins) {
        int totalCoins = getCoins() + coins;
        SharedPrefs.applyInt("sp_filename_coin", "sp_key_coin", totalCoins);
        // A copy, since listeners remove themselves while being told.
        for (CoinListener listener : new ArrayList<>(listeners)) {
            listener.onCoinsChanged();
        }
    }

    /**
     * Floors the stored balance at zero: with 50 coins, spending 80 stores 0, not -30.
     */
    public void spendCoins(int coins) {
        int totalCoins = getCoins() - coins;
        SharedPrefs.applyInt("sp_filename_coin", "sp_key_coin", Math.max(totalCoins, 0));
        // A copy, since listeners remove themselves while being told.
        for (CoinListener listener : new ArrayList<>(listeners)) {
            listener.onCoinsChanged();
        }
    }
}
