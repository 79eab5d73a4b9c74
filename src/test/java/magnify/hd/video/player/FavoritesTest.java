/*
 * Exercises the favorites feature through the UI. Videos are starred from the videos page into a
 * named playlist or into none, and then the favorites page's playlist spinner, rename, drag,
 * delete and row buttons are used. Results are checked by the track_name values the page lists.
 * Spinner index 0 is "All videos" and index 1 is "Trip" for as long as Trip exists. Actions that
 * complete on the app's own threads are awaited with settleUntil, and everything else with settle.
 */
package magnify.hd.video.player;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import magnify.hd.video.player.dragsortlist.DragSortListView;
import magnify.hd.video.player.model.Track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesTest extends AppTestBase {

    /**
     * From the videos page: Alpha and Gamma to "Trip", Beta to no playlist; then the favorites
     * page.
     */
    private MagnifySoft_ActivityMain startWithFavorites() {
        // The insertion order fixes the videos page rows: Alpha is row 0, Beta row 1 and Gamma row
        // 2.
        addVideo("Alpha", "Holiday", 5000, 3, 20);
        addVideo("Beta", "Holiday", 1000, 1, 50);
        addVideo("Gamma", "Camera", 3000, 5, 10);
        MagnifySoft_ActivityMain activity = start();
        addToFavorites(activity, 0, "Trip");
        // An empty name puts Beta in the all-videos list only.
        addToFavorites(activity, 1, "");
        addToFavorites(activity, 2, "Trip");
        menu(activity, R.id.menu_favorites);
        return activity;
    }

    private void addToFavorites(MagnifySoft_ActivityMain activity, int row, String playlistName) {
        rowButton(activity, row).performClick();
        answer(playlistName);
    }

    private View rowButton(MagnifySoft_ActivityMain activity, int row) {
        // The row view is built fresh from the adapter, with no view to recycle, so the button is
        // found even for a row that is not laid out on screen.
        return grid(activity).getAdapter().getView(row, null, grid(activity)).findViewById(R.id.favorite);
    }

    private Spinner playlists(MagnifySoft_ActivityMain activity) {
        return (Spinner) activity.findViewById(R.id.spinnerPlaylist);
    }

    private List<String> playlistNames(MagnifySoft_ActivityMain activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < playlists(activity).getCount(); i++) {
            names.add((String) playlists(activity).getItemAtPosition(i));
        }
        return names;
    }

    private List<String> open(MagnifySoft_ActivityMain activity, int playlist) {
        // Changing the selection makes the page reload the list, and settle lets that reload
        // finish before the rows are read.
        playlists(activity).setSelection(playlist);
        settle();
        return listed(activity, "track_name");
    }

    private void click(MagnifySoft_ActivityMain activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void addedVideosShowInAllVideosAndTheirPlaylist() {
        MagnifySoft_ActivityMain activity = startWithFavorites();
        // No playlist named "" appears, so Beta's empty playlist name creates no spinner entry.
        assertEquals(Arrays.asList("All videos", "Trip"), playlistNames(activity));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), open(activity, 0));
        assertEquals(Arrays.asList("Alpha", "Gamma"), open(activity, 1));
    }

    @Test
    public void renameChecksTheNameThenRenamesPlaylistAndVideos() throws Exception {
        final MagnifySoft_ActivityMain activity = startWithFavorites();
        open(activity, 1);
        click(activity, R.id.favoriteRename);
        // Renaming Trip to its own name only shows the nothing-to-update message.
        answer("Trip");
        assertEquals(activity.getString(R.string.msg_nothing_update), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.favoriteRename);
        // A name that is only a space counts as empty and is rejected.
        answer(" ");
        assertEquals(activity.getString(R.string.msg_cannot_edit_empty_filed), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.favoriteRename);
        answer("Holiday");
        // The real rename completes on the app's threads, so the test waits until the spinner
        // shows the new name.
        settleUntil(() -> playlistNames(activity).contains("Holiday"));
        assertEquals(Arrays.asList("All videos", "Holiday"), playlistNames(activity));
        // The renamed playlist keeps its place at index 1 and still holds the same two videos.
        assertEquals(Arrays.asList("Alpha", "Gamma"), open(activity, 1));
    }

    /**
     * Drags the last row of the drag dialog onto the first, then presses the given button.
     */
    private void dragLastToFirst(MagnifySoft_ActivityMain activity, int button) {
        click(activity, R.id.favoriteDrag);
        AlertDialog dialog = dialog();
        DragSortListView list = (DragSortListView) dialog.findViewById(R.id.grid);
        // The press lands 5 pixels below the top edge of the last visible row, and the drop lands
        // 5 pixels below the top of the first row. Both touches use x = 10.
        float from = list.getChildAt(list.getChildCount() - 1).getTop() + 5;
        float to = list.getChildAt(0).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        // The down, move and up events share one timestamp, and the drag list acts on their
        // positions alone.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
        dialog.getButton(button).performClick();
        settle();
    }

    @Test
    public void dragReordersAllVideosAndAPlaylistOnOkOnly() {
        MagnifySoft_ActivityMain activity = startWithFavorites();
        // On the all-videos list, Gamma moves from last to first: Alpha, Beta, Gamma becomes
        // Gamma, Alpha, Beta.
        dragLastToFirst(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), listed(activity, "track_name"));
        // The same drag confirmed with the negative button leaves the saved order as it was.
        dragLastToFirst(activity, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), listed(activity, "track_name"));

        open(activity, 1);
        // In Trip, Alpha and Gamma become Gamma and Alpha. The all-videos order is read back below
        // and is unchanged.
        dragLastToFirst(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Gamma", "Alpha"), listed(activity, "track_name"));
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), open(activity, 0));
    }

    private void removeTrip(final MagnifySoft_ActivityMain activity, boolean withVideos) throws Exception {
        open(activity, 1);
        click(activity, R.id.favoriteDelete);
        ((CheckBox) dialog().findViewById(R.id.checkboxIsRemoveItems)).setChecked(withVideos);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The removal completes on the app's threads, so the test waits for the spinner to shrink
        // to the all-videos entry. The selection must then fall back to index 0.
        settleUntil(() -> playlists(activity).getCount() == 1);
        assertEquals(Arrays.asList("All videos"), playlistNames(activity));
        assertEquals(0, playlists(activity).getSelectedItemPosition());
    }

    @Test
    public void removingAPlaylistKeepsItsVideosUnlessAsked() throws Exception {
        MagnifySoft_ActivityMain activity = startWithFavorites();
        removeTrip(activity, true);
        // With the checkbox ticked, Trip's Alpha and Gamma are deleted, leaving only Beta.
        assertEquals(Arrays.asList("Beta"), listed(activity, "track_name"));

        menu(activity, R.id.menu_videos);
        addToFavorites(activity, 0, "Trip");
        menu(activity, R.id.menu_favorites);
        removeTrip(activity, false);
        // With the checkbox clear, the re-added Alpha stays as a favorite. It is listed after Beta
        // because it was added later.
        assertEquals(Arrays.asList("Beta", "Alpha"), listed(activity, "track_name"));
    }

    @Test
    public void rowButtonRemovesFromTheOpenPlaylistOrFromEveryList() throws Exception {
        final MagnifySoft_ActivityMain activity = startWithFavorites();
        menu(activity, R.id.menu_videos);
        // Starring Alpha a second time, with no playlist, adds a separate favorite row, so All
        // videos lists Alpha twice.
        addToFavorites(activity, 0, "");
        menu(activity, R.id.menu_favorites);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma", "Alpha"), open(activity, 0));

        open(activity, 1);
        // In Trip (Alpha, Gamma), the row button removes only Trip's Alpha entry. The all-videos
        // list keeps the other Alpha.
        rowButton(activity, 0).performClick();
        settleUntil(() -> grid(activity).getCount() == 1);
        assertEquals(Arrays.asList("Gamma"), listed(activity, "track_name"));
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), open(activity, 0));

        // Back on All videos, row 1 is Gamma. Removing it here also empties Trip.
        rowButton(activity, 1).performClick();
        settleUntil(() -> grid(activity).getCount() == 2);
        assertEquals(Arrays.asList("Beta", "Alpha"), listed(activity, "track_name"));
        assertEquals(Arrays.asList(), open(activity, 1));
    }

    @Test
    public void clickOnAFavoritePlaysItAndRecordsIt() {
        MagnifySoft_ActivityMain activity = startWithFavorites();
        open(activity, 1);
        // Clicking position 1 in Trip (Alpha, Gamma) passes the playlist's two tracks and start
        // index 1 to the player.
        grid(activity).performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ArrayList<Track> videos = intent.getParcelableArrayListExtra("EXTRA_VIDEOS");
        assertEquals(2, videos.size());
        assertEquals(1, intent.getIntExtra("EXTRA_POSITION", -1));
        assertEquals("/sdcard/Camera/Gamma.mp4", videos.get(1).getPath());

        menu(activity, R.id.menu_last_view);
        // The recently viewed page reads its rows through a title column rather than track_name.
        assertEquals(Arrays.asList("Gamma"), listed(activity, "title"));
    }

    @Test
    public void interstitialsShowWhereTheCodeShowsThemAndLoadAgain() {
        MagnifySoft_ActivityMain activity = startWithFavorites();
        open(activity, 1);
        click(activity, R.id.favoriteDrag);
        click(activity, R.id.favoriteDelete);
        click(activity, R.id.favoriteRename);
        // Four actions that may show an ad: drag, delete, rename and a click on a favorite.
        grid(activity).performItemClick(null, 0, 0);
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            shown.add(item.msg);
        }
        // A stub ad logs only when it is loaded, and showing it clears the loaded flag. Two log
        // lines from the same class therefore mean the app loaded that ad again between the two
        // shows.
        assertEquals(Arrays.asList("facebook ad shown", "facebook ad shown", "google ad shown", "google ad shown"), shown);
    }
}
