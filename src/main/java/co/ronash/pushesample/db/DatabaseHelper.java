package co.ronash.pushesample.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide SQLiteOpenHelper singleton. Opens are reference-counted, so the database closes
 * only when the last openDataBase caller calls closeDatabase.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    public static final String DATABASE_NAME = "pusheDemoDB.db";
    /**
     * Keep this equal to the number of tables onCreate creates: custom content and subscribe.
     */
    public static final int TABLE_COUNT = 2;  // count for the number of tables in database
    private static DatabaseHelper mInstance = null;
    private static SQLiteDatabase db;
    private static final int DATABASE_VERSION = 1;
    private AtomicInteger connectionCounter = new AtomicInteger(0);

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            // The application context keeps the singleton from holding on to an Activity. The
            // writable database is opened immediately.
            mInstance = new DatabaseHelper(context.getApplicationContext());
            db = mInstance.getWritableDatabase();
        }
        return mInstance;
    }

    public synchronized SQLiteDatabase openDataBase() {
        // Only the first opener (counter 0 to 1) fetches the database; later callers reuse it.
        // Every openDataBase call must be paired with exactly one closeDatabase call.
        if (connectionCounter.incrementAndGet() == 1) {
            Log.d(TAG, "Database opened");
            // Opening new database
            db = getReadableDatabase();
        }
        if (db == null) {
            throw new NullPointerException("db must not be null");
        }
        if (!db.isOpen()) {
            throw new IllegalAccessError("db is not open");
        }
        Log.d(TAG, "In open database Connection Counter value is --> " + connectionCounter.get());
        return db;
    }

    public synchronized void closeDatabase() {
        // With two open users the counter is 2; one close leaves 1 and the database stays open,
        // and the second close reaches 0 and closes it.
        if (connectionCounter.decrementAndGet() == 0) {
            // Closing db if Connection Counter get down to zero
            Log.d(TAG, "Database closed");
            close();
        }
        Log.d(TAG, "In close database Connection Counter value is --> " + connectionCounter.get());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Failures are logged, not thrown, so opening the helper still succeeds even if a table
        // was not created.
        try {
            db.execSQL(CustomContentTable.CREATE_TABLE_COMMAND);
            db.execSQL(SubscribeTable.CREATE_TABLE_COMMAND);
            Log.d(TAG, "Tables created");
        } catch (Exception ex) {
            Log.e(TAG, "err->" + ex.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        try {
            // Upgrading drops both tables before recreating them, so every stored row is
            // discarded.
            db.execSQL(CustomContentTable.UPGRADE_TABLE_COMMAND);
            db.execSQL(SubscribeTable.UPGRADE_TABLE_COMMAND);

            // Create tables again
            onCreate(db);
            Log.d(TAG, "Tables upgraded");
        } catch (Exception ex) {
            Log.e(TAG, "err->" + ex.getMessage());
        }
    }



    /*******************************
     ****** **operation methods** **
     ******************************/

    /* CUSTOM CONTENT */

    /**
     * Insert json content to database.
     * The timestamp automatically created upon record creation
     *
     * @param content custom json content
     * @return ID of inserted record
     */
    public long insertToCustomContent(String content) {
        // Get db
        SQLiteDatabase sqLiteDatabase = openDataBase();

        // Create ContentValues
        ContentValues contentValues = new ContentValues();
        // Second resolution in the default time zone; two inserts in the same second get the same
        // timestamp, and a later delete removes both.
        contentValues.put(CustomContentTable.CUSTOM_CONTENT_COLUMN_TIMESTAMP, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        contentValues.put(CustomContentTable.CUSTOM_CONTENT_COLUMN_CONTENT, content);

        // Insert record into database
        long id = sqLiteDatabase.insert(CustomContentTable.CUSTOM_CONTENT_TABLE_NAME, null, contentValues);

        // Close db
        closeDatabase();
        // SQLiteDatabase.insert returns -1 if the row could not be inserted.
        return id;
    }

    /**
     * Insert json content to database.
     * The timestamp needs to be provided as well as json content
     *
     * @param timestamp timestamp of the record
     * @param content custom json content
     * @return ID of inserted record
     */
    public long insertToCustomContent(String timestamp, String content) {
        // Get db
        SQLiteDatabase sqLiteDatabase = openDataBase();

        // Create ContentValues
        ContentValues contentValues = new ContentValues();
        contentValues.put(CustomContentTable.CUSTOM_CONTENT_COLUMN_TIMESTAMP, timestamp);
        contentValues.put(CustomContentTable.CUSTOM_CONTENT_COLUMN_CONTENT, content);

        // Insert record into database
        long id = sqLiteDatabase.insert(CustomContentTable.CUSTOM_CONTENT_TABLE_NAME, null, contentValues);

        // Close db
        closeDatabase();
        return id;
    }

    /* SUBSCRIBE */

    /**
     * Insert channel name to database
     *
     * @param channelName Name of channel for insertion
     * @return ID of inserted record
     */
    public long insertToSubscribe(String channelName) {
        // Get db
        SQLiteDatabase sqLiteDatabase = openDataBase();

        // Create ContentValues
        ContentValues contentValues = new ContentValues();
        contentValues.put(SubscribeTable.SUBSCRIBE_COLUMN_CHANNEL, channelName);

        // Insert record into database
        long id = sqLiteDatabase.insert(SubscribeTable.SUBSCRIBE_TABLE_NAME, null, contentValues);

        // Close db
        closeDatabase();
        return id;
    }

    /* GETTERS */

    /**
     * Get subscribed channels
     * Get the cursor and convert it to a list
     *
     * @return a list containing subscribed channel names
     */
    public List<String> getActiveSubscribedChannel() {
        String[] columns = new String[]{SubscribeTable.SUBSCRIBE_COLUMN_CHANNEL};
        // Get db
        SQLiteDatabase sqLiteDatabase = openDataBase();
        // Cursor
        Cursor cursor = sqLiteDatabase.query(SubscribeTable.SUBSCRIBE_TABLE_NAME, columns, null, null, null, null, null);
        // The cursor is read from the last row backwards, so the list comes out in reverse cursor
        // order.
        cursor.moveToLast();
        List<String> resultList = new ArrayList<>();
        // Get data from cursor
        if (cursor != null && cursor.getCount() > 0) {
            // An empty table gives getCount 0, so the loop is skipped and an empty list is
            // returned.
            while (!cursor.isBeforeFirst()) {
                String channel = cursor.getString(cursor.getColumnIndex(SubscribeTable.SUBSCRIBE_COLUMN_CHANNEL));
                resultList.add(channel);
                cursor.moveToPrevious();
            }
        }

        // Close cursor
        if (cursor != null) {
            cursor.close();
        }
        // Close database
        closeDatabase();
        return resultList;
    }

    /* DELETE */

    /**
     * Delete recurring subscription from table
     *
     * @param channelName name of the channel to be removed
     * @return count of deleted rows
     */
    public int deleteSubscription(String channelName) {
        // Removes every row with this channel name and returns how many there were, 0 if none.
        int deleted = openDataBase().delete(SubscribeTable.SUBSCRIBE_TABLE_NAME, SubscribeTable.SUBSCRIBE_COLUMN_CHANNEL + "=?", new String[]{channelName});
        Log.d(TAG, "subscription deleted --> " + channelName);
        closeDatabase();
        return deleted;
    }

    /**
     * Delete custom content from table
     *
     * @param timestamp timestamp of the content to be removed
     * @return count of deleted rows
     */
    public int deleteCustomContent(String timestamp) {
        int deleted = openDataBase().delete(CustomContentTable.CUSTOM_CONTENT_TABLE_NAME, CustomContentTable.CUSTOM_CONTENT_COLUMN_TIMESTAMP + "=?", new String[]{timestamp});
        Log.d(TAG, "custom content deleted ");
        closeDatabase();
        return deleted;
    }

    /**
     * Get last rows form custom content table
     * Get the cursor and convert it to a list
     *
     * @param limit 0 means all
     * @return a list containing last rows
     */
    public List<Map.Entry<String, String>> getLastContents(int limit) {
        Cursor cursor;
        // A negative limit is rejected. 0 returns all rows in query order; a positive limit
        // returns that many rows with the highest _id.
        if (limit <= -1) {
            throw new IllegalArgumentException("Wrong limit");
        }
        // Get db
        SQLiteDatabase sqLiteDatabase = openDataBase();
        if (limit == 0) // 0 means all
            cursor = sqLiteDatabase.query(CustomContentTable.CUSTOM_CONTENT_TABLE_NAME, null, null, null, null, null, null);
        else
            cursor = sqLiteDatabase.query(CustomContentTable.CUSTOM_CONTENT_TABLE_NAME, null, null, null, null, null, "_id DESC ", Integer.toString(limit));
        // Reading backwards undoes the DESC order: with ids 1 to 10 and limit 3, the query yields
        // 10, 9, 8 and the list holds 8, 9, 10.
        cursor.moveToLast();
        List<Map.Entry<String, String>> resultList = new ArrayList<>();
        // Get data from cursor
        if (cursor != null && cursor.getCount() > 0) {
            while (!cursor.isBeforeFirst()) {
                String timestamp = cursor.getString(cursor.getColumnIndex(CustomContentTable.CUSTOM_CONTENT_COLUMN_TIMESTAMP));
                String content = cursor.getString(cursor.getColumnIndex(CustomContentTable.CUSTOM_CONTENT_COLUMN_CONTENT));
                resultList.add(new AbstractMap.SimpleEntry<>(timestamp, content));
                cursor.moveToPrevious();
            }
        }

        // Close cursor
        if (cursor != null) {
            cursor.close();
        }
        // Close database
        closeDatabase();
        return resultList;
    }


}
