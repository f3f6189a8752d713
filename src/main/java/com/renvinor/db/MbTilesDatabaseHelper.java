package com.renvinor.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.renvinor.log.Log;

/**
 * Reads tile images from an MBTiles file (SQLite, table tiles with zoom_level, tile_column,
 * tile_row and tile_data; rows in TMS order, counted from the bottom).
 */
public class MbTilesDatabaseHelper {
    private final SQLiteDatabase database;

    /**
     * Opens the file read-only.
     * 
     * @throws SQLiteException if the file cannot be opened
     */
    public MbTilesDatabaseHelper(String path) {
        // Read-only, so nothing in this class can change the tile file.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * @param y tile row in TMS order
     * @return the tile image, or null if the file has no such tile or is closed
     */
    public synchronized byte[] getTileImg(int zoom, int x, int y) {
        if (!database.isOpen()) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The numbers are bound as string arguments, not joined into the SQL.
            cursor = database.rawQuery("SELECT tile_data FROM tiles WHERE zoom_level = ? AND tile_column = ? AND tile_row = ?",
                    new String[] { Integer.toString(zoom), Integer.toString(x), Integer.toString(y) });
            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                return cursor.getBlob(0);
            }
            return null;
        } catch (SQLiteException e) {
            Log.error("MbTilesDatabaseHelper: " + e.getMessage());
            return null;
        } finally {
            // The cursor is closed on every path, early returns and errors included.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized void close() {
        if (database.isOpen()) {
            database.close();
        }
    }
}
