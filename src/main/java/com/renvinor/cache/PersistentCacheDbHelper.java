/*
 * Wraps one SQLite table, persistent_cache, which holds each tile's compressed bytes and a
 * millisecond time set on every write and every successful read. The time column lets getTileSizes
 * list tiles by recency at startup, so eviction order carries over between runs. Every data method
 * checks that the database is still open and, after closeDb, does nothing or returns null.
 */
package com.renvinor.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.File;

/**
 * Helper class that wraps the low level sqlite commands.
 */
public class PersistentCacheDbHelper {
    private SQLiteDatabase database;

    public PersistentCacheDbHelper(String path, PersistentCache persistentCache) {
        File dbFile = new File(path);
        dbFile.getParentFile().mkdirs();
        this.database = SQLiteDatabase.openOrCreateDatabase(path, null);

        // IF NOT EXISTS keeps the rows from earlier runs when the file already holds the table.
        SQLiteStatement compiledStatement = database.compileStatement("CREATE TABLE IF NOT EXISTS persistent_cache (tileId INTEGER NOT NULL PRIMARY KEY, compressed BLOB, time INTEGER)");
        compiledStatement.execute();
        compiledStatement.close();
    }

    /**
     * Sizes of the tiles stored by earlier runs, least recently used first.
     */
    public Cursor getTileSizes() {
        // Column 0 is the tile id and column 1 the blob length, which is the order
        // PersistentCache.setPath reads them in.
        return database.rawQuery("SELECT tileId, length(compressed) FROM persistent_cache ORDER BY time", null);
    }

    public void add(long tileId, byte[] compressed) {
        if (!database.isOpen()) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("tileId", tileId);
        values.put("compressed", compressed);
        values.put("time", System.currentTimeMillis());
        // A tile added again replaces its old row.
        database.insertWithOnConflict("persistent_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public byte[] get(long tileId) {
        if (!database.isOpen()) {
            return null;
        }

        Cursor cursor = database.rawQuery("SELECT compressed FROM persistent_cache WHERE tileId = ?", new String[] { Long.toString(tileId) });
        if (cursor.moveToNext()) {
            // Only a hit refreshes time, which moves the tile later in the next startup's eviction
            // order.
            SQLiteStatement compiledStatement = database.compileStatement("UPDATE persistent_cache SET time = ? WHERE tileId = ?");
            compiledStatement.bindLong(1, System.currentTimeMillis());
            compiledStatement.bindLong(2, tileId);
            compiledStatement.execute();
            compiledStatement.close();
            // The blob is read before the cursor is closed, because closing it releases the row
            // data.
            byte[] byteArray = cursor.getBlob(0);
            cursor.close();
            return byteArray;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    public void remove(long tileId) {
        if (!database.isOpen()) {
            return;
        }

        SQLiteStatement compiledStatement = database.compileStatement("DELETE FROM persistent_cache WHERE tileId = ?");
        compiledStatement.bindLong(1, tileId);
        compiledStatement.execute();
        compiledStatement.close();
    }

    public void closeDb() {
        // A second call does nothing because of the isOpen check.
        if(database != null && database.isOpen())
            database.close();
    }
}
