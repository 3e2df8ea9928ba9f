/*
 * Wraps one SQLiteOpenHelper in static methods that the rest of the app calls by table name. Each
 * call gets the writable database through db(), which rebuilds the helper when the app context
 * object changes. Table and column names are double-quoted through quote, and values travel as
 * bound arguments. The raw where strings given to queryField and selectByOrderWithLimit are used
 * exactly as passed. Read, update and delete first look the table up in sqlite_master, so a
 * missing table yields null or no change instead of an SQL error.
 */
package com.brarano.app.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarano.app.core.MeowApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's SQLite database ("meow.db") with one text table per conversation or list, made on
 * demand by MessageDao. Every column is TEXT; values are bound as parameters. A table that does not
 * exist yet reads as empty.
 */
public class TableHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by db(). onCreate makes no tables because createTable adds them at run time.
     */
    private static TableHelper instance;
    /** The context the database was opened for; a new app instance opens its own. */
    private static Context openedFor;

    private TableHelper(Context context) {
        // Version 1 with empty onCreate and onUpgrade, so the schema exists only through
        // createTable calls.
        super(context, "meow.db", null, 1);
    }

    private static synchronized SQLiteDatabase db() {
        // Compared by identity: any different context object replaces the helper. The method is
        // synchronized, so concurrent first calls build only one helper.
        if (instance == null || openedFor != MeowApp.getAppContext()) {
            openedFor = MeowApp.getAppContext();
            instance = new TableHelper(openedFor);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String quote(String name) {
        // Doubles embedded quotes, so a name containing a quote is kept whole inside the
        // identifier.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static boolean exists(SQLiteDatabase db, String tName) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{tName})) {
            // True when sqlite_master lists a table with exactly this name.
            return c.moveToFirst();
        }
    }

    /** Creates the table if missing, with the given TEXT columns and primaryKey as its key. */
    public static void createTable(String tName, String[] items, String primaryKey) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tName)).append(" (");
        for (int i = 0; i < items.length; i++) {
            sql.append(i > 0 ? ", " : "").append(quote(items[i])).append(" TEXT");
            // Compared with equals. If primaryKey matches no item, the table has no key, and then
            // no insert ever conflicts.
            if (items[i].equals(primaryKey)) {
                sql.append(" PRIMARY KEY");
            }
        }
        db().execSQL(sql.append(")").toString());
    }

    /**
     * Inserts the rows (values in the order of items). A row whose key is already stored is left
     * out; the rows actually inserted are returned.
     */
    public static List<String[]> insertRows(String tName, String[] items, List<String[]> rows) {
        SQLiteDatabase db = db();
        List<String[]> inserted = new ArrayList<>();
        // One transaction covers all rows. The listed rows are committed together, and an
        // exception before setTransactionSuccessful rolls them all back.
        db.beginTransaction();
        try {
            for (String[] row : rows) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < items.length; i++) {
                    // Values are taken by position, so each row needs at least items.length
                    // entries in the same order.
                    values.put(items[i], row[i]);
                }
                // With CONFLICT_IGNORE a duplicate key returns -1 instead of throwing, so that row
                // is only skipped and not reported.
                if (db.insertWithOnConflict(quote(tName), null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    inserted.add(row);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    private static String whereOf(String[] keys) {
        StringBuilder where = new StringBuilder();
        // Example: keys {a, b} give "a"=? AND "b"=?, and the values bind in that same order.
        for (int i = 0; i < keys.length; i++) {
            where.append(i > 0 ? " AND " : "").append(quote(keys[i])).append("=?");
        }
        return where.toString();
    }

    /** Deletes the rows whose keys all equal the values. */
    public static void deleteWhere(String tName, String[] keys, String[] values) {
        SQLiteDatabase db = db();
        if (exists(db, tName)) {
            db.delete(quote(tName), whereOf(keys), values);
        }
    }

    /** Deletes the rows whose key is one of the values. */
    public static void deleteByIn(String tName, String key, String[] values) {
        SQLiteDatabase db = db();
        if (!exists(db, tName)) {
            return;
        }
        // Builds one ? per value separated by commas: 3 values give "?,?,?" in 5 chars. At least
        // one value is needed, because an empty array makes the length -1 and the allocation
        // throws.
        char[] marks = new char[values.length * 2 - 1];
        Arrays.fill(marks, ',');
        for (int i = 0; i < marks.length; i += 2) {
            marks[i] = '?';
        }
        db.delete(quote(tName), quote(key) + " IN (" + new String(marks) + ")", values);
    }

    public static void dropTable(String tName) {
        db().execSQL("DROP TABLE IF EXISTS " + quote(tName));
    }

    /** Sets the columns items to values in the rows whose whereKeys equal whereValues. */
    public static void updateWhere(String tName, String[] whereKeys, String[] whereValues, String[] items, String[] values) {
        SQLiteDatabase db = db();
        if (!exists(db, tName)) {
            return;
        }
        ContentValues cv = new ContentValues();
        for (int i = 0; i < items.length; i++) {
            cv.put(items[i], values[i]);
        }
        db.update(quote(tName), cv, whereOf(whereKeys), whereValues);
    }

    /** The field of the first row matching the where clause, or null. */
    public static String queryField(String tName, String field, String where) {
        SQLiteDatabase db = db();
        if (!exists(db, tName)) {
            return null;
        }
        // where goes in as raw SQL with no bound arguments. The limit "1" fetches at most one row.
        try (Cursor c = db.query(quote(tName), new String[]{quote(field)}, where, null, null, null, null, "1")) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static List<List<String>> selectByOrderWithLimit(String tName, String orderKey, int start, int count, String order) {
        return selectByOrderWithLimit(tName, orderKey, start, count, order, null);
    }

    /**
     * All columns of the rows matching where (null: all rows), sorted by orderKey in order
     * ("asc"/"desc"); with start >= 0, count rows from start; otherwise all. Null when the table
     * does not exist.
     */
    public static List<List<String>> selectByOrderWithLimit(String tName, String orderKey, int start, int count, String order, String where) {
        SQLiteDatabase db = db();
        if (!exists(db, tName)) {
            return null;
        }
        // Uses SQLite's "offset,count" form: start 20 with count 10 gives "20,10", which is rows
        // 21 to 30 in sort order.
        String limit = start >= 0 ? start + "," + count : null;
        List<List<String>> rows = new ArrayList<>();
        // order is appended right after the quoted column, so it must be a plain sort direction.
        try (Cursor c = db.query(quote(tName), null, where, null, null, null, quote(orderKey) + " " + order, limit)) {
            while (c.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Every value is read as text, in the table's column order.
                    row.add(c.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
