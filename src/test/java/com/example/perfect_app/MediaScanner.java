package com.example.perfect_app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * The device's media scanner, which Robolectric lacks: Android hands it a photo file an app asks
 * the camera to write (MediaStore.scanFile), and it answers where the photo is to be found.
 */
public class MediaScanner extends ContentProvider {

    /**
     * Only arg is used. It is taken as a file path and returned as a file Uri under EXTRA_STREAM.
     * The method name and extras are ignored.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded. Every other operation is a no-op returning
        // null or 0.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    /**
     * Registering under MediaStore.AUTHORITY routes the app's MediaStore calls to this class.
     */
    static void install() {
        org.robolectric.Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }
}
