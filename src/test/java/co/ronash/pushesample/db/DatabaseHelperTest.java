/*
 * Checks DatabaseHelper against a new database for each test. The behaviors covered are row
 * inserts, reads by limit and order, deletes and their returned counts, open and close counting,
 * and table recreation on upgrade. freshInstance() and keys() are also used by the other test
 * classes.
 */
package co.ronash.pushesample.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    DatabaseHelper db;

    /** The singleton outlives a test in Robolectric's class loader: drop it for a new database. */
    public static DatabaseHelper freshInstance() throws Exception {
        // Clears the helper's private static mInstance through reflection, so the next getInstance
        // builds a new helper.
        Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        db = freshInstance();
    }

    /**
     * Joins the rows' keys with single spaces. An empty list gives the empty string.
     */
    public static String keys(List<Map.Entry<String, String>> rows) {
        StringBuilder keys = new StringBuilder();
        for (Map.Entry<String, String> row : rows) {
            keys.append(row.getKey()).append(' ');
        }
        return keys.toString().trim();
    }

    @Test
    public void insertsReadsAndDeletes() {
        // The one-argument insert returns the new row id and stamps the row with a timestamp of
        // the form digits-digits-digits digits:digits:digits.
        assertTrue(db.insertToCustomContent("{\"a\":1}") > 0);
        assertTrue(db.getLastContents(1).get(0).getKey().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        db.insertToCustomContent("t", "{\"b\":2}");
        // A limit of 1 returns only the newest row, here the one just inserted.
        assertEquals("{\"b\":2}", db.getLastContents(1).get(0).getValue());

        db.insertToSubscribe("news");
        db.insertToSubscribe("news");
        db.insertToSubscribe("sport");
        // Channels come back newest first, and duplicates are kept as separate rows.
        assertEquals(Arrays.asList("sport", "news", "news"), db.getActiveSubscribedChannel());
        // The return value counts the deleted rows: both "news" rows the first time, and none the
        // second time.
        assertEquals(2, db.deleteSubscription("news"));
        assertEquals(0, db.deleteSubscription("news"));
        assertEquals(Arrays.asList("sport"), db.getActiveSubscribedChannel());
    }

    /**
     * The expected exception must come from getLastContents(-1), because the earlier asserts run
     * first and must pass.
     */
    @Test(expected = IllegalArgumentException.class)
    public void lastContentsAllLastNAndNegativeLimit() {
        for (int i = 1; i <= 5; i++) {
            db.insertToCustomContent("t" + i, "{}");
        }
        assertEquals(5, db.getLastContents(0).size());
        // Returns the newest three rows, oldest first.
        assertEquals("t3 t4 t5", keys(db.getLastContents(3)));
        db.getLastContents(-1);
    }

    @Test
    public void lastContentsReadsPastOneCursorWindow() {
        // Three rows of a million characters each overflow the two-megabyte cursor window.
        char[] big = new char[1000000];
        Arrays.fill(big, 'x');
        for (int i = 1; i <= 3; i++) {
            db.insertToCustomContent("t" + i, new String(big));
        }
        // All three rows come back even though they span more than one cursor window.
        assertEquals("t1 t2 t3", keys(db.getLastContents(3)));
    }

    @Test
    public void deleteCustomContentRemovesEveryRowWithThatTimestamp() {
        db.insertToCustomContent("t1", "{\"a\":1}");
        db.insertToCustomContent("t1", "{\"b\":2}");
        db.insertToCustomContent("t2", "{\"c\":3}");
        // Deleting by timestamp removes both rows stamped t1 and leaves t2.
        assertEquals(2, db.deleteCustomContent("t1"));
        assertEquals("t2", keys(db.getLastContents(0)));
    }

    @Test
    public void databaseClosesWithTheLastCloseAndReopens() {
        // Each openDataBase is counted: after two opens, the first close leaves the connection
        // open, and only the second close shuts it.
        SQLiteDatabase first = db.openDataBase();
        db.openDataBase();
        db.closeDatabase();
        assertTrue(first.isOpen());
        db.closeDatabase();
        assertFalse(first.isOpen());
        // Opening after the last close gives a new open connection.
        assertTrue(db.openDataBase().isOpen());
        db.closeDatabase();
    }

    @Test
    public void upgradeRecreatesBothTablesEmpty() {
        db.insertToCustomContent("t1", "{}");
        db.insertToSubscribe("news");
        SQLiteDatabase sqLiteDatabase = db.openDataBase();
        // Called directly, outside a version change. Both tables are recreated empty.
        db.onUpgrade(sqLiteDatabase, 1, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(sqLiteDatabase, CustomContentTable.CUSTOM_CONTENT_TABLE_NAME));
        assertEquals(0, DatabaseUtils.queryNumEntries(sqLiteDatabase, SubscribeTable.SUBSCRIBE_TABLE_NAME));
        // Balances the openDataBase on the earlier line, so the helper's count returns to zero.
        db.closeDatabase();
        // The helper still works on the recreated tables after the upgrade.
        db.insertToSubscribe("sport");
        assertEquals(Arrays.asList("sport"), db.getActiveSubscribedChannel());
    }
}
