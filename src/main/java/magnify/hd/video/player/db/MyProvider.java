/*
 * Exposes the three SQLite tables of MySql through a ContentResolver with no URI matcher: every
 * operation takes the table name from the URI's last path segment. Each write notifies observers
 * of its URI, and query cursors are registered on that URI, so cursors loaded through FAVORITE_URI
 * and the others are told of changes to their table.
 */
package magnify.hd.video.player.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The app's own tables (playlist, favorite, last_view), one URI each; the table is the URI's last
 * path segment.
 */
public class MyProvider extends ContentProvider {
    public static final String AUTHORITY = "magnify.hd.video.player.provider";
    public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/playlist");
    public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY + "/favorite");
    public static final Uri LAST_VIEW_URI = Uri.parse("content://" + AUTHORITY + "/last_view");

    private MySql mSql;

    @Override
    public boolean onCreate() {
        mSql = new MySql(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // groupBy and having are always null; MySql.nextPosition still gets a single row, since an
        // aggregate with no GROUP BY returns one row.
        Cursor cursor = mSql.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mSql.getWritableDatabase().insert(uri.getLastPathSegment(), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row's _id appended to the URI, for example .../favorite/7 for row 7.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mSql.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mSql.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
