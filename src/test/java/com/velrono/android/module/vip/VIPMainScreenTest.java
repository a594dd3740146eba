/*
 * Checks the VIP main screen inside MainActivity's BrickMainFragment against the local backend. It
 * covers the grid of entries, the search hint, the marquee and a coupon entry. It also covers
 * suggestions for typed input with the input tinted, and a search history kept trimmed,
 * deduplicated and newest first, shown in the pre-search view and cleared in delete mode. The
 * screen size is fixed by qualifiers so that RecyclerView lays out rows to inspect. Replies land
 * on the main looper, so waitFor sleeps and advances the looper between checks.
 */
package com.velrono.android.module.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngineTest;
import com.velrono.android.lib.R;
import com.velrono.android.module.main.MainActivity;
import com.velrono.android.module.privacyagreement.presenter.PrivacyAgreementPresenter;
import com.velrono.android.module.main.brick.ui.fragment.BrickMainFragment;
import com.velrono.android.module.vip.main.view.search.pre.VIPSearchPreView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The main screen and its VIP search against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VIPMainScreenTest {

    private BackendServer server;
    private MainActivity activity;
    private BrickMainFragment fragment;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.full().start();
        // History is cleared so each test starts empty, and consent is saved so that MainActivity
        // shows the main fragment.
        VelronoLocalEngine.getInstance(RuntimeEnvironment.getApplication()).removeVIPSearchHistoryItems();
        PrivacyAgreementPresenter.saveAgreed(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (BrickMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        root = fragment.getView();
        // Setup waits until the grid has items, so every test starts with the backend layout
        // loaded.
        waitFor(() -> list(R.id.vipMainView).getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each section holds its own R.id.recyclerView, so the lookup starts from the section's parent
     * to pick the right list.
     */
    private RecyclerView list(int parentId) {
        return root.findViewById(parentId).findViewById(R.id.recyclerView);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 500 times, sleeping 10 ms and advancing the looper 20 ms each time. The
        // final assert makes a timeout fail the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private List<String> opened() {
        List<String> uris = new ArrayList<>();
        // Drains the started intents, inserting each at the front. The expected lists here assume
        // the intents come back newest first, which gives launch order.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            uris.add(0, intent.getDataString());
        }
        return uris;
    }

    private View row(RecyclerView list, int position) throws InterruptedException {
        // Waits until the holder at that position is laid out, since rows off screen have none.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void enterSearch(int rows) throws InterruptedException {
        // Tapping the search container enters the search state. The pre-search list then has 1 row
        // with empty history, or 3 rows with history (hot words, separator and history).
        root.findViewById(R.id.searchContainer).performClick();
        waitFor(() -> list(R.id.preView).getAdapter().getItemCount() == rows);
    }

    private void waitForHistory(String... inputs) throws InterruptedException {
        // The stored history must equal the given inputs exactly, in order.
        waitFor(() -> VelronoLocalEngineTest.history().equals(Arrays.asList(inputs)));
    }

    @Test
    public void mainScreenShowsTheBackendLayoutAndAnEntryTapOpensItsActions() throws Exception {
        RecyclerView grid = list(R.id.vipMainView);
        // The backend layout gives 10 entries, and position 9 is the coupon entry. Tapping it
        // opens two pages, in the order asserted.
        assertEquals(10, grid.getAdapter().getItemCount());
        waitFor(() -> ((ImageView) root.findViewById(R.id.titleImageView)).getDrawable() != null);
        assertEquals("搜索品牌或商品", ((EditText) root.findViewById(R.id.searchEditText)).getHint().toString());
        assertEquals(3, ((ViewGroup) root.findViewById(R.id.marqueeView)).getChildCount());
        View coupon = row(grid, 9);
        assertEquals("领券", ((TextView) coupon.findViewById(R.id.shopName)).getText().toString());
        waitFor(() -> ((ImageView) coupon.findViewById(R.id.icon)).getDrawable() != null);
        coupon.performClick();
        assertEquals(Arrays.asList("http://m.shop.example/vip/coupon", "http://m.shop.example/vip/coupon/notice"), opened());
    }

    @Test
    public void typingAsksForSuggestionsTintedWithTheInputAndOneOpensTheFormatEncodedTwice() throws Exception {
        enterSearch(1);
        ((EditText) root.findViewById(R.id.searchEditText)).setText("鞋");
        RecyclerView suggestions = list(R.id.suggestionView);
        // The input brings 4 suggestion rows.
        waitFor(() -> suggestions.getAdapter().getItemCount() == 4);
        TextView row = (TextView) row(suggestions, 1);
        Spanned text = (Spanned) row.getText();
        assertEquals("运动鞋 男", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The tint covers the input within the row. In "运动鞋 男", the typed "鞋" is the third
        // character, so the span starts at index 2.
        assertEquals(2, text.getSpanStart(spans[0]));
        // The opened URL carries the keyword encoded twice: the space became "+" in the first
        // pass, which shows as %2B, and every "%" of that pass shows as %25.
        row.performClick();
        assertEquals(Arrays.asList("http://m.shop.example/vip/search?keyword="
                + "%25E8%25BF%2590%25E5%258A%25A8%25E9%259E%258B%2B%25E7%2594%25B7"), opened());
        waitForHistory("运动鞋 男");
    }

    @Test
    public void searchesSaveHistoryTrimmedDedupedNewestFirstAndDeleteModeClearsIt() throws Exception {
        enterSearch(1);
        EditText input = root.findViewById(R.id.searchEditText);
        // Leading and trailing spaces are trimmed before the search is saved.
        input.setText(" 连衣裙 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForHistory("连衣裙");
        // The search shows its history row (with a separator) at once.
        assertEquals(3, list(R.id.preView).getAdapter().getItemCount());
        input.setText("防晒霜");
        // The search button saves to history just as the keyboard's search action does.
        root.findViewById(R.id.searchTextView).performClick();
        waitForHistory("防晒霜", "连衣裙");
        ViewGroup hotWords = row(list(R.id.preView), 0).findViewById(R.id.tagGroup);
        // Tapping the third child of the hot-words group searches that word, which then heads the
        // history.
        hotWords.getChildAt(2).performClick();
        waitForHistory("蓝牙耳机", "防晒霜", "连衣裙");
        input.setText("连衣裙");
        // Searching an existing entry again moves it to the front instead of adding a duplicate.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForHistory("连衣裙", "蓝牙耳机", "防晒霜");
        // Four searches opened four pages.
        assertEquals(4, opened().size());

        // Back in the search state returns to the main state; the app stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        enterSearch(3);
        // The history row is at position 2, after the hot words and the separator. Its tags run
        // newest first at children 0 and 2.
        View history = row(list(R.id.preView), 2);
        ViewGroup tags = history.findViewById(R.id.tagGroup);
        assertEquals("连衣裙", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("防晒霜", ((TextView) tags.getChildAt(2)).getText().toString());
        VIPSearchPreView preView = root.findViewById(R.id.preView);
        // The delete button enters delete mode, which dims row 0 to alpha 0.3.
        history.findViewById(R.id.deleteButton).performClick();
        assertTrue(preView.isDeleting());
        RecyclerView preList = list(R.id.preView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.3f, row(preList, 0).findViewById(R.id.searchItem).getAlpha(), 0f);
        // The tip clears the history and leaves delete mode, so only the hot-words row is left.
        // After a second of looper time, the alpha is back at 1.
        root.findViewById(R.id.deleteTip).performClick();
        assertFalse(preView.isDeleting());
        assertEquals(1, preList.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, row(preList, 0).findViewById(R.id.searchItem).getAlpha(), 0f);
        waitForHistory();
        // The first back leaves the search state, and the second finishes the activity.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
