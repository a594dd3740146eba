/*
 * Exercises the app's content provider through the Robolectric application's ContentResolver, as
 * other app code would reach it. Each test goes through the resolver to the provider's URI routes:
 * plain tables, a batch, a self-join on categories, MIME types, unknown paths, and the suggestion
 * and hot-keyword routes that call a local backend server. The provider's data persists between
 * tests, so tests that need exact rows first delete the table they check. The values and rows
 * helpers turn string pairs into ContentValues and cursor rows into comparable strings.
 */
package com.velrono.android.basicarc.model.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velrono.android.application.VelronoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VelronoProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final VelronoContract contract = new VelronoContract();

    /**
     * Reads the arguments as key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException when it reads pairs[i + 1].
     */
    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /**
     * Joins each row's columns with "|" and closes the cursor. A null column is appended as the
     * text "null", which is why suggestion rows read like "连衣裙|null".
     */
    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.append(i == 0 ? "" : "|").append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    @Test
    public void insertQueryUpdateDeleteAndBatch() throws Exception {
        Uri history = contract.new History().CONTENT_URI;
        // Clears rows left by earlier runs so the counts and order asserted below hold.
        resolver.delete(history, null, null);
        // Inserting by the directory URI returns the single-entry URI built from the inserted id.
        assertEquals(contract.new History().buildKeywordUri("a"), resolver.insert(history, values("id", "a")));
        resolver.insert(history, values("id", "b"));
        // The selection matches only row "b", so the update count is 1 and "b" becomes "c".
        assertEquals(1, resolver.update(history, values("id", "c"), "id=?", new String[]{"b"}));
        // Sorting by id gives "a", "c" in a fixed order.
        assertEquals(Arrays.asList("a", "c"), rows(resolver.query(history, new String[]{"id"}, null, null, "id")));
        assertEquals(1, resolver.delete(history, "id=?", new String[]{"a"}));
        assertEquals(Arrays.asList("c"), rows(resolver.query(history, null, null, null, null)));

        Uri banners = contract.new Banners().CONTENT_URI;
        Uri ths = contract.new THSs().CONTENT_URI;
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newDelete(banners).build());
        batch.add(ContentProviderOperation.newDelete(ths).build());
        batch.add(ContentProviderOperation.newInsert(banners).withValues(values("url", "http://x/1")).build());
        batch.add(ContentProviderOperation.newInsert(ths).withValues(values("type", "2")).build());
        batch.add(ContentProviderOperation.newInsert(ths).withValues(values("type", "3")).build());
        // The two deletes run before the inserts, so each table holds only this batch's rows
        // afterwards.
        resolver.applyBatch(VelronoContract.CONTENT_AUTHORITY, batch);
        assertEquals(Arrays.asList("http://x/1"), rows(resolver.query(banners, null, null, null, null)));
        // Two THS rows were inserted, and the item URI for type "3" selects only that one.
        assertEquals(Arrays.asList("3"), rows(resolver.query(contract.new THSs().buildTHSUri("3"), null, null, null, null)));
    }

    @Test
    public void joinedAndNestedQueries() {
        Uri categorys = contract.new Categorys().CONTENT_URI;
        resolver.delete(categorys, null, null);
        resolver.insert(categorys, values("category_id", "10", "category_parent_id", "0"));
        resolver.insert(categorys, values("category_id", "11", "category_parent_id", "10"));
        resolver.insert(categorys, values("category_id", "12", "category_parent_id", "10"));
        // The path categorys/categorys/{parent} lists the children of categories whose parent id
        // is 0, through a join of the table with itself as cat_parent and cat_son.
        Uri children = categorys.buildUpon().appendPath("categorys").appendPath("0").build();
        // Category 10 has parent 0 and children 11 and 12, so there are two joined rows, ordered
        // by the child id.
        assertEquals(Arrays.asList("10|11", "10|12"), rows(resolver.query(children,
                new String[]{"cat_parent.category_id", "cat_son.category_id"}, null, null, "cat_son.category_id")));

        // help/{pid}/{id} reads one help entry from the helps table (the database outlives a test).
        String pid = String.valueOf(System.nanoTime());
        // A unique pid from the clock keeps this row apart from rows written by earlier runs;
        // insert returns the item URI that is queried next.
        Uri help = resolver.insert(contract.new Help().CONTENT_URI, values("pid", pid, "id", "8"));
        assertEquals(Arrays.asList("8|" + pid), rows(resolver.query(help, new String[]{"id", "pid"}, null, null, null)));
    }

    @Test
    public void typesAndUnknownUris() {
        // The directory URI gives the dir MIME type and the URI for one city gives the item type.
        assertEquals("vnd.android.cursor.dir/vnd.velrono.city", resolver.getType(contract.new Cities().CONTENT_URI));
        assertEquals("vnd.android.cursor.item/vnd.velrono.city", resolver.getType(contract.new Cities().buildCityUri("5")));
        Uri unknown = VelronoContract.BASE_CONTENT_URI.buildUpon().appendPath("nothing").build();
        // A path the provider does not route throws UnsupportedOperationException on both query
        // and insert.
        assertThrows(UnsupportedOperationException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(unknown, values("id", "1")));
    }

    @Test
    public void suggestionsAndTopKeywordsComeFromTheBackend() throws Exception {
        Uri suggestion = VelronoContract.BASE_CONTENT_URI.buildUpon().appendPath("suggestion").appendPath("连衣").build();
        // BackendServer.full() serves the suggestion and hot-keyword replies, and the finally
        // block stops it before the next server starts.
        BackendServer server = BackendServer.full().start();
        try {
            assertEquals(Arrays.asList("连衣裙|null", "连衣裙女夏|null"),
                    rows(resolver.query(suggestion, new String[]{"suggest_text_1", "suggest_intent_query"}, null, null, null)));
            // The suggestion query also fills VelronoApplication.mMagicHashMap with the reply's
            // extra keyword lists, keyed "1" and "2".
            assertEquals(Arrays.asList("夏季", "长款", "碎花"), VelronoApplication.mMagicHashMap.get("1"));
            assertEquals(Arrays.asList("雪纺", "收腰"), VelronoApplication.mMagicHashMap.get("2"));

            Uri hot = VelronoContract.BASE_CONTENT_URI.buildUpon().appendPath("hot").build();
            // Only the first three hot keywords are compared, so any later rows in the reply do
            // not affect the test.
            assertEquals(Arrays.asList("连衣裙", "手机壳", "蓝牙耳机"),
                    rows(resolver.query(hot, new String[]{"keywords"}, null, null, null)).subList(0, 3));
        } finally {
            server.stop();
        }

        // A reply that holds no result rows gives no suggestions.
        server = new BackendServer().on("suggest-api.example/fun/mobileapi/v1/tb/sug", req -> "{\"magic\":[]}").start();
        try {
            // The same suggestion URI now gets an empty row list.
            assertEquals(Arrays.asList(), rows(resolver.query(suggestion, new String[]{"suggest_text_1", "suggest_intent_query"}, null, null, null)));
        } finally {
            server.stop();
        }
    }
}
