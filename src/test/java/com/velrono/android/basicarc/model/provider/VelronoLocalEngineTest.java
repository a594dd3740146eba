/*
 * Checks the VIP search history kept by VelronoLocalEngine: the order after inserts, removal of
 * one text, and clearing. history reads every stored item back as its input text.
 */
package com.velrono.android.basicarc.model.provider;

import static org.junit.Assert.assertEquals;

import com.velrono.android.basicarc.util.CollectionUtils;
import com.velrono.android.module.vip.main.view.search.pre.VIPSearchHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VelronoLocalEngineTest {

    public static List<String> history() {
        return CollectionUtils.transform(VelronoLocalEngine.getInstance(RuntimeEnvironment.getApplication())
                .allVIPSearchHistoryItems(), VIPSearchHistoryItem::getInput);
    }

    @Test
    public void vipSearchHistoryIsKeptNewestFirstAndRemovedByTextOrWhole() {
        VelronoLocalEngine engine = VelronoLocalEngine.getInstance(RuntimeEnvironment.getApplication());
        // Clears the history first, since the engine may hold entries from earlier tests.
        engine.removeVIPSearchHistoryItems();
        for (String input : new String[]{"a", "b", "c", "a"}) {
            engine.insertVIPSearchHistoryItem(new VIPSearchHistoryItem(input));
        }
        // The newest entry comes first and duplicates are kept, so inserting a, b, c, a gives a,
        // c, b, a, with "a" stored twice.
        assertEquals(Arrays.asList("a", "c", "b", "a"), history());
        engine.removeVIPSearchHistoryItem(new VIPSearchHistoryItem("a"));
        // Removing by text drops both copies of "a", which leaves c, b.
        assertEquals(Arrays.asList("c", "b"), history());
        engine.removeVIPSearchHistoryItems();
        assertEquals(Arrays.asList(), history());
    }
}
