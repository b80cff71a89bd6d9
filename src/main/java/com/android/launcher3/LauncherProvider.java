/*
 * Wraps one SQLite database file with a single table behind the ContentProvider calls. Each call
 * gets the database from the helper and passes its arguments straight to the matching
 * SQLiteDatabase method. The file is created or opened on the first call that needs it, not in
 * onCreate.
 */
package com.android.launcher3;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The launcher's favorites (the items on the desktop and the dock), in SQLite. Every URI of the
 * authority reads and writes the favorites table; values and selections come as parameters.
 */
public class LauncherProvider extends ContentProvider {
    private static final String TABLE_FAVORITES = "favorites";

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // Version 1. The helper runs onCreate only when the file does not exist yet, and that
        // creates the favorites table.
        mOpenHelper = new SQLiteOpenHelper(getContext(), "launcher.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (_id INTEGER PRIMARY KEY,"
                        + " container INTEGER, screen INTEGER, iconResource TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Projection, selection and sort order go to SQLite unchanged, and the uri argument is not
        // read.
        return mOpenHelper.getReadableDatabase().query(TABLE_FAVORITES, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insert(TABLE_FAVORITES, null, values);
        // The returned URI is built on Favorites.CONTENT_URI whatever URI was passed in. When
        // SQLiteDatabase.insert fails it returns -1, which then becomes the id in that URI.
        return ContentUris.withAppendedId(LauncherSettings.Favorites.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; a null selection updates every row.
        return mOpenHelper.getWritableDatabase().update(TABLE_FAVORITES, values, selection,
                selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row and returns how many were removed.
        return mOpenHelper.getWritableDatabase().delete(TABLE_FAVORITES, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
