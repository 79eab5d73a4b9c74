/*
 * Builds a loader for the folder names of the device's videos, read from MediaStore on a
 * background thread.
 */
package magnify.hd.video.player.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

public class SqlLoader {

    /**
     * Loads the album (folder) names of the device's videos; starts on forceLoad.
     */
    public static Loader<HashSet<String>> initVideosAlbums(Context ctx) {
        return new AsyncTaskLoader<HashSet<String>>(ctx) {
            @Override
            public HashSet<String> loadInBackground() {
                // A set, so each folder appears once however many videos it holds; it has no
                // order.
                HashSet<String> albums = new HashSet<>();
                Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null, null);
                // query can return null when the provider is not available; the result is then the
                // empty set.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        albums.add(cursor.getString(0));
                    }
                    cursor.close();
                }
                return albums;
            }
        };
    }
}
