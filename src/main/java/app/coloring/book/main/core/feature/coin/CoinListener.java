/*
 * Callback that CoinManager invokes after each change to the stored coin balance.
 */
package app.coloring.book.main.core.feature.coin;

public interface CoinListener {

    void onCoinsChanged();
}
