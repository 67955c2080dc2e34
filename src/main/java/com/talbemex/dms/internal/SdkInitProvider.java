package com.talbemex.dms.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Created with the application (declared as a provider in the manifest) and keeps the
 * application context for the scanning SDK, which has no other way to reach it. It serves no data.
 */
public class SdkInitProvider extends ContentProvider {

    private static Context appContext;

    @Override
    public boolean onCreate() {
        appContext = getContext().getApplicationContext();
        return true;
    }

    /**
     * @return the application context kept at start
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Same as {@link #getAppContext()}.
     */
    public static Context a() {
        return appContext;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
