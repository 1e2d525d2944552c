/*
 * A ContentProvider used only to capture the application Context at process start. Android creates
 * providers before Application.onCreate, so appContext is set before most app code runs. Its
 * query, insert, update, delete and getType methods do nothing and return 0 or null.
 */
package com.kuaishou.android.vader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class VaderContextProvider extends ContentProvider {
    /**
     * Null until onCreate runs, so code reading it earlier gets null.
     */
    public static Context appContext;

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        return null;
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        // Stores the application context, not the provider itself, so the static field holds a
        // context that lives as long as the process.
        appContext = getContext().getApplicationContext();
        // Returning true tells Android the provider loaded.
        return true;
    }
}
