/*
 * A read-only content provider that exposes the app's "videoad" asset folder, so the ad activity
 * can hand the player and metadata reader a content URI for a bundled video. Its query, insert,
 * update, delete and getType methods do nothing. Creating the provider also initialises the shared
 * preferences used by VideoEntry.
 */
package com.ixtafen.videoad;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public class VideoContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Android creates providers when the app process starts, so this runs before any activity
        // and the preferences are ready before entries are recorded.
        VideoEntry.preferences = getContext().getSharedPreferences(".videoad", Context.MODE_PRIVATE);
        return false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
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
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        AssetManager assetManager = getContext().getAssets();

        String filename = uri.getLastPathSegment();
        if (filename == null) {
            throw new FileNotFoundException();
        }

        AssetFileDescriptor fileDescriptor = null;

        try {
            // openFd succeeds only for assets stored uncompressed in the package; on failure the
            // error is printed and null is returned instead of throwing.
            fileDescriptor = assetManager.openFd("videoad/" + filename);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fileDescriptor;
    }
}
