package com.brabelor.musiclib.v2;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's media store as the phones of this app's time keep it (Android 9 and older): it takes a row with the
 * file's path (_data), which the media store of SDK 35 refuses ("Mutation of _data is not allowed"). Rows by Uri.
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * Keyed by row Uri in insertion order, so keySet().iterator().next() is the first row
     * inserted.
     */
    public final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
    /**
     * Ids start at 1 and only go up; an id freed by delete is never handed out again.
     */
    long lastId;

    /** Puts this media store on the device in place of SDK 35's. */
    public static LegacyMediaStore install() {
        LegacyMediaStore store = new LegacyMediaStore();
        // Registered under MediaStore.AUTHORITY so the app's media store calls reach this store
        // instead.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The first insert gets id 1 and the second id 2, on any base Uri.
        Uri row = ContentUris.withAppendedId(uri, ++lastId);
        // Copied, so later changes to the caller's values leave the stored row as it was.
        rows.put(row, new ContentValues(values));
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // the one form of selection the app makes: COLUMN=?
        String column = selection.substring(0, selection.indexOf('='));
        // The Uri is not consulted: matching rows under every Uri are deleted. A row without the
        // column never matches.
        int deleted = 0;
        for (Iterator<ContentValues> it = rows.values().iterator(); it.hasNext(); ) {
            if (selectionArgs[0].equals(it.next().getAsString(column))) {
                it.remove();
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
