package magnify.hd.video.player.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.LinkedList;

/**
 * The database behind MyProvider, and the playlist and favorite changes the pages make through
 * it. A favorite with playlist_name "" is in no playlist.
 */
public class MySql extends SQLiteOpenHelper {

    public MySql(Context context) {
        // Database version 1; raising it makes SQLite call onUpgrade.
        super(context, "magnify.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT)");
        // position_video orders a favorite within all_videos and position_playlist orders it
        // within its playlist; both start at 0.
        db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT, track_name TEXT,"
                + " stream TEXT, type TEXT, artwork TEXT, track_duration TEXT, channel_id TEXT, channel_title TEXT,"
                + " publishedAt TEXT, playlist_name TEXT, position_playlist INTEGER, position_video INTEGER)");
        // date_added holds System.currentTimeMillis(), in milliseconds.
        db.execSQL("CREATE TABLE last_view (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT, date_added INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds a video to the favorites, last in all_videos and last in its playlist, and the
     * playlist itself when it is new.
     */
    public static void addToFavorite(Context ctx, ContentValues values, String playlistName) {
        ContentResolver cr = ctx.getContentResolver();
        String[] args = {playlistName};
        values.put("playlist_name", playlistName);
        // Worked out before the insert, so the new row is not counted: with positions 0 to 4
        // present it gets 5.
        values.put("position_video", nextPosition(cr, "position_video", null, null));
        // Counted within the same playlist name, "" included.
        values.put("position_playlist", nextPosition(cr, "position_playlist", "playlist_name = ?", args));
        cr.insert(MyProvider.FAVORITE_URI, values);
        // The empty name never gets a playlist row.
        if (!TextUtils.isEmpty(playlistName)) {
            Cursor cursor = cr.query(MyProvider.PLAYLIST_URI, null, "playlist_name = ?", args, null);
            if (cursor.getCount() == 0) {
                ContentValues playlist = new ContentValues();
                playlist.put("playlist_name", playlistName);
                cr.insert(MyProvider.PLAYLIST_URI, playlist);
            }
            cursor.close();
        }
    }

    private static int nextPosition(ContentResolver cr, String column, String where, String[] args) {
        Cursor cursor = cr.query(MyProvider.FAVORITE_URI, new String[]{"MAX(" + column + ")"}, where, args, null);
        cursor.moveToFirst();
        // MAX over no rows is NULL, so an empty list starts at 0.
        int next = cursor.isNull(0) ? 0 : cursor.getInt(0) + 1;
        cursor.close();
        return next;
    }

    /**
     * Removes a video from one playlist, or from every favorite list when playlistName is empty.
     */
    public static void removeFromFavorite(Context ctx, String trackId, String playlistName) {
        // An empty name matches every playlist, so all of the video's favorite rows go.
        if (TextUtils.isEmpty(playlistName)) {
            ctx.getContentResolver().delete(MyProvider.FAVORITE_URI, "track_id = ?", new String[]{trackId});
        } else {
            ctx.getContentResolver().delete(MyProvider.FAVORITE_URI, "track_id = ? AND playlist_name = ?",
                    new String[]{trackId, playlistName});
        }
    }

    public static void renamePlaylist(Context ctx, String oldName, String newName) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", newName);
        String[] args = {oldName};
        // Both tables are updated because favorites refer to their playlist by name.
        ctx.getContentResolver().update(MyProvider.PLAYLIST_URI, values, "playlist_name = ?", args);
        ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "playlist_name = ?", args);
    }

    /**
     * Removes the playlist and its favorites; true when the playlist was there.
     */
    public static boolean removePlaylist(Context ctx, String name) {
        String[] args = {name};
        // Favorites go first; the result reports only the playlist row.
        ctx.getContentResolver().delete(MyProvider.FAVORITE_URI, "playlist_name = ?", args);
        return ctx.getContentResolver().delete(MyProvider.PLAYLIST_URI, "playlist_name = ?", args) > 0;
    }

    /**
     * Removes the playlist and keeps its favorites, in no playlist; true when the playlist was
     * there.
     */
    public static boolean removePlaylistWithoutElements(Context ctx, String name) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", "");
        String[] args = {name};
        // Moved to "" so they stay in all_videos; their positions are left as they were.
        ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "playlist_name = ?", args);
        return ctx.getContentResolver().delete(MyProvider.PLAYLIST_URI, "playlist_name = ?", args) > 0;
    }

    /**
     * Saves the dragged order: favorite _ids in their new order. The marker "---art---" stands
     * for all_videos (position_video); any other name is a playlist (position_playlist).
     */
    public static void setNewPosition(Context ctx, LinkedList<String> ids, String playlistName) {
        // The marker only picks the column; no row is filtered by playlist name.
        String column = "---art---".equals(playlistName) ? "position_video" : "position_playlist";
        ContentValues values = new ContentValues();
        for (int i = 0; i < ids.size(); i++) {
            values.put(column, i);
            // One update per _id, each its own write and change notification; positions become 0
            // to n-1 in list order.
            ctx.getContentResolver().update(MyProvider.FAVORITE_URI, values, "_id = ?", new String[]{ids.get(i)});
        }
    }
}
