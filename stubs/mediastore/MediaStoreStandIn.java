// Stand-in for the device's media store (Android's MediaStore provider, authority "media"), which
// a run on the JVM has not: it keeps MediaStore.Video.Media rows in SQLite and answers queries with
// their selection and order. Rows come from insert, or from index(), which lists the files of a
// folder (duration, width and height are not read from the files: 0).
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import java.io.File;

public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, duration INTEGER, date_added INTEGER,"
                + " width INTEGER, height INTEGER, _size INTEGER)");
        return true;
    }

    /**
     * One row for each file under the folder, subfolders too; a file's folder is its bucket.
     */
    public void index(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                index(file);
                continue;
            }
            String name = file.getName();
            ContentValues values = new ContentValues();
            values.put(Media.DATA, file.getAbsolutePath());
            values.put(Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            values.put(Media.BUCKET_ID, String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
            values.put(Media.BUCKET_DISPLAY_NAME, dir.getName());
            values.put(Media.DURATION, 0);
            values.put(Media.DATE_ADDED, file.lastModified() / 1000);
            values.put(Media.WIDTH, 0);
            values.put(Media.HEIGHT, 0);
            values.put(Media.SIZE, file.length());
            insert(Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every URI reads the one video table; an item URI is not narrowed to its id, unlike
        // MediaStore.
        Cursor cursor = mDb.query("video", projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDb.insert("video", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Sends no change notice, unlike MediaStore, so open cursors are not told of updates or
        // deletes.
        return mDb.update("video", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDb.delete("video", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
