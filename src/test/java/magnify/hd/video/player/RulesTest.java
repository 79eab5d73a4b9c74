/*
 * Checks the duration and date formatting helpers and the MySql favorites rules directly, without
 * the UI, by reading the favorite and playlist tables back through MyProvider. Each favorite has a
 * position_playlist, its place inside its own playlist, and a position_video, its place in the
 * all-videos list. state() flattens both tables into strings, so a whole outcome is compared in
 * one assertion.
 */
package magnify.hd.video.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import magnify.hd.video.player.db.MyProvider;
import magnify.hd.video.player.db.MySql;

import static magnify.hd.video.player.utils.MyUtils.convertDateToString;
import static magnify.hd.video.player.utils.MyUtils.secondsToString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void durationsAndDatesAreFormattedForTheRows() {
        assertEquals("0:00", secondsToString(0));
        // 95 seconds is one minute and 35 seconds. The seconds are always two digits.
        assertEquals("1:35", secondsToString(95));
        assertEquals("59:59", secondsToString(3599));
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds. An hour field appears only past 3599,
        // and the minutes are then padded to two digits.
        assertEquals("1:02:05", secondsToString(3725));
        // MediaStore's DATE_ADDED is in seconds: 2023-11-14, noon UTC.
        assertEquals("14/11/2023", convertDateToString(1699963200L));
    }

    private void favorite(String trackId, String playlistName) {
        ContentValues values = new ContentValues();
        values.put("track_id", trackId);
        MySql.addToFavorite(ctx, values, playlistName);
    }

    /**
     * Favorites as track_id:playlist_name:position_playlist:position_video, oldest first, and
     * the playlists.
     */
    private List<String> state() {
        List<String> rows = new ArrayList<>();
        Cursor c = ctx.getContentResolver().query(MyProvider.FAVORITE_URI,
                new String[]{"track_id", "playlist_name", "position_playlist", "position_video"}, null, null, "_id");
        while (c.moveToNext()) {
            rows.add(c.getString(0) + ":" + c.getString(1) + ":" + c.getString(2) + ":" + c.getString(3));
        }
        c.close();
        c = ctx.getContentResolver().query(MyProvider.PLAYLIST_URI, new String[]{"playlist_name"}, null, null, "_id");
        while (c.moveToNext()) {
            rows.add("playlist " + c.getString(0));
        }
        c.close();
        return rows;
    }

    @Test
    public void addingPutsTheVideoLastAndTheNewPlaylistOnce() {
        favorite("1", "Trip");
        favorite("2", "");
        favorite("3", "Trip");
        // Position_video counts across all favorites (0, 1, 2), while position_playlist counts
        // within each playlist, so the second Trip entry gets 1. The empty name adds no playlist
        // row, and Trip is added only once.
        assertEquals(Arrays.asList("1:Trip:0:0", "2::0:1", "3:Trip:1:2", "playlist Trip"), state());
    }

    @Test
    public void renameMovesThePlaylistAndItsVideos() {
        favorite("1", "Trip");
        favorite("2", "Home");
        MySql.renamePlaylist(ctx, "Trip", "Holiday");
        // Only Trip's favorite is renamed, and its positions stay as they were. Holiday is still
        // listed before Home by _id, which shows the playlist row was updated in place.
        assertEquals(Arrays.asList("1:Holiday:0:0", "2:Home:0:1", "playlist Holiday", "playlist Home"), state());
    }

    @Test
    public void removesTellWhetherThePlaylistWasThere() {
        favorite("1", "Trip");
        favorite("2", "Home");
        favorite("3", "");
        assertTrue(MySql.removePlaylist(ctx, "Trip"));
        assertFalse(MySql.removePlaylist(ctx, "Trip"));
        // The second removePlaylist returns false because Trip is gone. Trip's favorite is
        // deleted, and the others keep their old position_video values (1 and 2), which are not
        // renumbered.
        assertEquals(Arrays.asList("2:Home:0:1", "3::0:2", "playlist Home"), state());

        assertTrue(MySql.removePlaylistWithoutElements(ctx, "Home"));
        assertFalse(MySql.removePlaylistWithoutElements(ctx, "Home"));
        // Removing Home without its elements keeps video 2 but moves it to the empty playlist name
        // with position_playlist 0, and deletes the playlist row.
        assertEquals(Arrays.asList("2::0:1", "3::0:2"), state());
    }

    @Test
    public void newPositionsGoToAllVideosForTheMarkerElseToThePlaylist() {
        favorite("1", "Trip");
        favorite("2", "Trip");
        // With the marker name, each id's place in the list becomes its position_video: "2" gets 0
        // and "1" gets 1. The position_playlist values are untouched.
        MySql.setNewPosition(ctx, new LinkedList<>(Arrays.asList("2", "1")), "---art---");
        assertEquals(Arrays.asList("1:Trip:0:1", "2:Trip:1:0", "playlist Trip"), state());
        // With a playlist name, the same order is written to position_playlist instead.
        MySql.setNewPosition(ctx, new LinkedList<>(Arrays.asList("2", "1")), "Trip");
        assertEquals(Arrays.asList("1:Trip:1:1", "2:Trip:0:0", "playlist Trip"), state());
    }
}
