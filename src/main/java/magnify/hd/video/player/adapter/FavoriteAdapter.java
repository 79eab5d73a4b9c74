/*
 * Binds favorite rows and turns each row's favorite icon into a delete button for the list the
 * adapter was built for.
 */
package magnify.hd.video.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import magnify.hd.video.player.R;
import magnify.hd.video.player.db.MySql;

/**
 * Favorite rows of one playlist ("" for all_videos); each row's button removes that video from
 * it and asks the favorites page to reload.
 */
public class FavoriteAdapter extends SimpleCursorAdapter {
    private final String mPlaylistName;

    public FavoriteAdapter(Context context, int layout, Cursor c, String[] from, int[] to, String playlistName) {
        super(context, layout, c, from, to, 0);
        mPlaylistName = playlistName;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        // Read while binding, because the cursor moves on to other rows; the click handler keeps
        // this row's own track_id.
        final String trackId = cursor.getString(cursor.getColumnIndex("track_id"));
        ImageView remove = (ImageView) view.findViewById(R.id.favorite);
        remove.setImageResource(R.drawable.ic_delete);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty name the video's rows in every playlist go; otherwise only its row
                // in mPlaylistName.
                MySql.removeFromFavorite(context, trackId, mPlaylistName);
                // Sent after the delete has gone through MyProvider.
                context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            }
        });
    }
}
