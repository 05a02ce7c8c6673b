/*
 * Holds the table and column names for subscribed channels, plus the SQL to create and drop that
 * table; SQLite fills in _id when an insert leaves it out.
 */
package co.ronash.pushesample.db;

public class SubscribeTable {
    public static final String SUBSCRIBE_TABLE_NAME = "subscribe";
    public static final String SUBSCRIBE_COLUMN_ID = "_id";
    public static final String SUBSCRIBE_COLUMN_CHANNEL = "channel";

    public static final String CREATE_TABLE_COMMAND =
            "CREATE TABLE " + SUBSCRIBE_TABLE_NAME + "(" +
                    SUBSCRIBE_COLUMN_ID + " INTEGER PRIMARY KEY," +
                    SUBSCRIBE_COLUMN_CHANNEL + " TEXT)";

    public static final String UPGRADE_TABLE_COMMAND = "DROP TABLE IF EXISTS " + SUBSCRIBE_TABLE_NAME;
}
