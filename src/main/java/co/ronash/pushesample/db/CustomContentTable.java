/*
 * Holds the table and column names for stored content, plus the SQL to create and drop that table;
 * timestamps are kept as TEXT.
 */
package co.ronash.pushesample.db;

public class CustomContentTable {
    public static final String CUSTOM_CONTENT_TABLE_NAME = "customContent";
    /**
     * As an INTEGER PRIMARY KEY, SQLite fills this in when an insert leaves it out.
     */
    public static final String CUSTOM_CONTENT_COLUMN_ID = "_id";
    public static final String CUSTOM_CONTENT_COLUMN_TIMESTAMP = "timestamp";
    public static final String CUSTOM_CONTENT_COLUMN_CONTENT = "content";

    public static final String CREATE_TABLE_COMMAND =
            "CREATE TABLE " + CUSTOM_CONTENT_TABLE_NAME + "(" +
                    CUSTOM_CONTENT_COLUMN_ID + " INTEGER PRIMARY KEY," +
                    CUSTOM_CONTENT_COLUMN_TIMESTAMP + " TEXT," +
                    CUSTOM_CONTENT_COLUMN_CONTENT + " TEXT )";

    /**
     * Drops the table along with all its rows.
     */
    public static final String UPGRADE_TABLE_COMMAND = "DROP TABLE IF EXISTS " + CUSTOM_CONTENT_TABLE_NAME;
}
