/*
 * Binds MediaStore video rows and lets each row's favorite button save its video into a playlist.
 * A click asks for a playlist name, then toFavorite copies the row's columns into the favorite
 * table's columns and MySql.addToFavorite stores them, adding the positions and the playlist.
 */
package magnify.hd.video.player.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import magnify.hd.video.player.R;
import magnify.hd.video.player.db.MySql;
import magnify.hd.video.player.utils.MyUtils;

/**
 * MediaStore video rows; each row's favorite button adds that video to the favorites.
 */
public class VideoAdapter extends SimpleCursorAdapter {

    public VideoAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to, 0);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        // Only the position is kept, because the cursor is shared by all rows and moves while
        // others bind; toFavorite moves back to it at click time.
        final int position = cursor.getPosition();
        view.findViewById(R.id.favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.askText(context, R.string.add_to_favorites, new MyUtils.OnTextListener() {
                    @Override
                    public void onText(String playlistName) {
                        // An empty name is allowed and saves the video in no playlist.
                        MySql.addToFavorite(context, toFavorite(position), playlistName);
                    }
                });
            }
        });
    }

    private ContentValues toFavorite(int position) {
        Cursor c = getCursor();
        c.moveToPosition(position);
        ContentValues values = new ContentValues();
        values.put("track_id", c.getString(c.getColumnIndex(MediaStore.Video.Media._ID)));
        values.put("track_name", c.getString(c.getColumnIndex(MediaStore.Video.Media.TITLE)));
        values.put("stream", c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA)));
        values.put("type", "media");
        values.put("channel_id", c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)));
        values.put("channel_title", c.getString(c.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
        // DURATION is in milliseconds: 95000 becomes 95 seconds, then "1:35".
        values.put("track_duration", MyUtils.secondsToString(c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION)) / 1000));
        // DATE_ADDED is in seconds, which convertDateToString expects.
        values.put("publishedAt", MyUtils.convertDateToString(c.getLong(c.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))));
        return values;
    }
}
