/*
 * Checks CoinManager's singleton: a 200-coin start, adding, spending clamped at zero, and that
 * listeners are told of each change even when one removes itself while being told.
 */
package app.coloring.book.main.core.feature.coin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoinManagerTest {

    @Test
    public void balanceStartsAt200StaysAtOrAboveZeroAndEveryListenerIsTold() {
        CoinManager coins = CoinManager.getInstance();
        assertEquals(200, coins.getCoins());
        List<String> told = new ArrayList<>();
        // A listener that leaves while being told, as the task center's does.
        coins.listeners.add(new CoinListener() {
            @Override
            public void onCoinsChanged() {
                told.add("leaving");
                coins.listeners.remove(this);
            }
        });
        coins.listeners.add(() -> told.add("staying"));
        coins.addCoins(20);
        assertEquals(220, coins.getCoins());
        coins.spendCoins(500);
        assertEquals(0, coins.getCoins());
        // Trace: addCoins(20) tells both listeners, and the first removes itself, giving
        // "leaving", "staying". Then spendCoins(500) from 220 ends at 0 and tells only the
        // remaining one, adding a second "staying".
        assertEquals(List.of("leaving", "staying", "staying"), told);
    }
}
