/*
 * Queries the device's external audio media store for songs sorted by title. Each row whose file
 * path points to an existing regular file becomes an EqualizerItem. loadSongs returns the items of
 * one scan and also appends them to the shared static songs list, which getSongs exposes.
 * getAlbumArtUri is independent of the scan: it needs only a Context and an album ID, such as the
 * albumId stored on each item, and checks whether that album's artwork can be opened and decoded.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class ArtworkLoader {

    /**
     * Shared by all callers and never cleared here, so each loadSongs call appends its items
     * again, and getSongs returns the items of every scan so far.
     */
    public static ArrayList<EqualizerItem> songs = new ArrayList<>();

    /**
     * returns the URI of the album's artwork
     * @param context the context of the app calling this method
     * @param id the album's unique ID
     * @return the URI of the album's artwork, or null if not found
     */
    public static Uri getAlbumArtUri(Context context, Long id) {
        Uri artworkUri = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bm = null;
        try {
            // Album art lives under the albumart content URI with the album ID appended as the
            // last path segment, e.g. ID 42 gives .../albumart/42.
            artworkUri = ContentUris.withAppendedId(
                    Uri.parse("content://media/external/audio/albumart"),
                    id);

            // Decoding the bitmap only tests that the artwork exists and is readable; the bitmap
            // is then dropped, and try-with-resources closes the descriptor.
            try (ParcelFileDescriptor pfd = context.getContentResolver()
                    .openFileDescriptor(artworkUri, "r")) {
                if (pfd != null)
                    bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
            }

        } catch (Error | Exception e) {
            //not found
            bm = null;
        }

        // Any exception or Error from opening or decoding, including a missing file or running out
        // of memory, leaves bm null, so the caller gets null instead of a URI that cannot be
        // shown.
        if (bm == null)
            return null;
        else
            return artworkUri;
    }

    public static ArrayList<EqualizerItem> getSongs() {
        return songs;
    }

    public static ArrayList<EqualizerItem> loadSongs(final Context context) {

        // A null projection returns every column, so ARTIST, ALBUM, DURATION and ALBUM_ID can be
        // looked up by name below.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                MediaStore.Audio.Media.TITLE + " ASC");
        ArrayList<EqualizerItem> list = new ArrayList<>();
        String audioId;

        String displayName = "";
        String[] columns = {
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.MIME_TYPE};


        while (cursor.moveToNext()) {

            int col = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            String title = cursor.getString(col);

            col = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            String artist = cursor.getString(col);

            col = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            String album = cursor.getString(col);

            col = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            Long duration = cursor.getLong(col);

            col = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            String patho = cursor.getString(col);

            final long currentAlbumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            EqualizerItem songItem;
            audioId = cursor
                    .getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media._ID));
            // Unlike the other lookups, a missing DISPLAY_NAME column throws
            // IllegalArgumentException here instead of yielding index -1.
            displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
            songItem = new EqualizerItem();
            songItem.setTitle(title);
            songItem.setAlbum(album);
            songItem.setArtist(artist);
            songItem.setDuration(duration);
            songItem.setPath(patho);
            songItem.setDisplayName(displayName);
            songItem.setAlbumId(currentAlbumId);
            // The _ID string is parsed back into a Long; a non-numeric value would throw
            // NumberFormatException and end the scan.
            songItem.setId(Long.valueOf(audioId));
            songItem.setState(0);

           File checkfile = new File(patho);
            // Only rows whose DATA path exists and is a regular file are kept, so entries for
            // deleted or moved files are left out of both lists.
            if (checkfile.exists()){
                if (checkfile.isFile()) {
                    list.add(songItem);
                    songs.add(songItem);
                    Log.e("audioId", "    " + patho);
                }
            }

        }
        cursor.close();

        Log.e("SIZE123", "SIZE: " + list.size());

        return list;

    }
}
