/*
 * Tests the video pages through the UI against five videos in two albums: Holiday (Alpha, Beta,
 * Gamma) and Camera (Delta, Epsilon). Each video has a distinct duration, date added and size, so
 * every sort order has exactly one expected sequence. The tests cover the first page, layout
 * choice, the album spinner, sorting, search, playback in the built-in player or another app, and
 * the recently viewed page.
 */
package magnify.hd.video.player;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore.Video.Media;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import magnify.hd.video.player.db.MyProvider;
import magnify.hd.video.player.fragment.VideoMedia;
import magnify.hd.video.player.model.Track;
import magnify.hd.video.player.player_video.MagnifySoft_ActivityVideoPlayer;
import magnify.hd.video.player.utils.MyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoPagesTest extends AppTestBase {

    /**
     * JUnit runs the base class's setup first, so the provider is registered before these rows are
     * inserted.
     */
    @Before
    public void fiveVideosInTwoFolders() {
        addVideo("Alpha", "Holiday", 5000, 3, 20);
        addVideo("Beta", "Holiday", 1000, 1, 50);
        addVideo("Gamma", "Holiday", 3000, 5, 10);
        addVideo("Delta", "Camera", 4000, 2, 40);
        addVideo("Epsilon", "Camera", 2000, 4, 30);
    }

    private List<String> titles(MagnifySoft_ActivityMain activity) {
        return listed(activity, Media.TITLE);
    }

    @Test
    public void startOpensVideosPageListingTheMediaStore() {
        MagnifySoft_ActivityMain activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VideoMedia);
        assertTrue(grid(activity) instanceof ListView);
        // The unsorted first page lists the videos in insertion order.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma", "Delta", "Epsilon"), titles(activity));
    }

    @Test
    public void layoutChoiceShowsAtOnceAndAfterRestart() {
        MagnifySoft_ActivityMain activity = start();
        for (int choice = 0; choice < 4; choice++) {
            menu(activity, R.id.menu_layout);
            shadowOf(dialog()).clickOnItem(choice);
            settle();
            assertEquals(5, titles(activity).size());
            if (choice == 0) {
                assertTrue(grid(activity) instanceof ListView);
            } else {
                // Choice 0 is a single-column list. Choice n is a grid with n + 1 columns, so
                // choices 1, 2 and 3 give 2, 3 and 4 columns.
                assertEquals(choice + 1, ((GridView) grid(activity)).getNumColumns());
            }
        }
        menu(activity, R.id.menu_layout);
        shadowOf(dialog()).clickOnItem(2);
        settle();

        // Clearing the static field before starting again shows that the choice of 3 columns is
        // restored from somewhere other than this field.
        MagnifySoft_ActivityBase.sLayout = 0;
        assertEquals(3, ((GridView) grid(start())).getNumColumns());
    }

    @Test
    public void foldersListTheChosenAlbumAndRememberThePick() {
        MagnifySoft_ActivityMain activity = start();
        menu(activity, R.id.menu_folders);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        // The spinner holds "All" plus one entry per album.
        assertEquals(3, spinner.getCount());
        assertEquals("All", spinner.getItemAtPosition(0));
        assertEquals(5, titles(activity).size());

        // The order of the two albums is not fixed, so the test finds Camera's index before
        // selecting it.
        int camera = spinner.getItemAtPosition(1).equals("Camera") ? 1 : 2;
        spinner.setSelection(camera);
        settle();
        assertEquals(Arrays.asList("Delta", "Epsilon"), titles(activity));

        menu(activity, R.id.menu_videos);
        menu(activity, R.id.menu_folders);
        assertEquals(camera, ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(Arrays.asList("Delta", "Epsilon"), titles(activity));

        // A saved pick past the end of the albums falls back to "all".
        MyUtils.putPrefInt(activity, "SPINNER_POSITION_CATEGORIES", 7);
        menu(activity, R.id.menu_videos);
        menu(activity, R.id.menu_folders);
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(5, titles(activity).size());
    }

    @Test
    public void sortListsEachOfTheEightOrders() {
        // The expected orders, with i as the index of the dialog item: 0 and 1 sort by title
        // ascending and descending, 2 and 3 by date added descending and ascending, 4 and 5 by
        // duration ascending and descending, and 6 and 7 by size ascending and descending.
        String[][] orders = {
                {"Alpha", "Beta", "Delta", "Epsilon", "Gamma"},
                {"Gamma", "Epsilon", "Delta", "Beta", "Alpha"},
                {"Gamma", "Epsilon", "Alpha", "Delta", "Beta"},
                {"Beta", "Delta", "Alpha", "Epsilon", "Gamma"},
                {"Beta", "Epsilon", "Gamma", "Delta", "Alpha"},
                {"Alpha", "Delta", "Gamma", "Epsilon", "Beta"},
                {"Gamma", "Alpha", "Epsilon", "Delta", "Beta"},
                {"Beta", "Delta", "Epsilon", "Alpha", "Gamma"}};
        MagnifySoft_ActivityMain activity = start();
        for (int i = 0; i < orders.length; i++) {
            menu(activity, R.id.menu_sort);
            shadowOf(dialog()).clickOnItem(i);
            settle();
            assertEquals("order " + i, Arrays.asList(orders[i]), titles(activity));
        }
    }

    @Test
    public void searchListsTitlesContainingTheTextAndEverythingForNone() {
        MagnifySoft_ActivityMain activity = start();
        menu(activity, R.id.menu_search);
        // "ta" appears inside Beta and Delta, so the search matches substrings anywhere in the
        // title.
        answer("ta");
        assertEquals(Arrays.asList("Beta", "Delta"), titles(activity));

        menu(activity, R.id.menu_search);
        // An empty search lists all five videos again.
        answer("");
        assertEquals(5, titles(activity).size());
    }

    @Test
    public void clickPlaysInTheBuiltInPlayerAndGoesOnToTheNext() {
        MagnifySoft_ActivityMain activity = start();
        grid(activity).performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MagnifySoft_ActivityVideoPlayer.class.getName(), intent.getComponent().getClassName());
        ArrayList<Track> videos = intent.getParcelableArrayListExtra("EXTRA_VIDEOS");
        // The whole list of five videos is passed to the player, not only the one that was
        // clicked.
        assertEquals(5, videos.size());

        MagnifySoft_ActivityVideoPlayer player =
                Robolectric.buildActivity(MagnifySoft_ActivityVideoPlayer.class, intent).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.videoView);
        assertEquals("Beta", player.getTitle());
        assertEquals("/sdcard/Holiday/Beta.mp4", shadowOf(video).getVideoPath());
        // Signalling that Beta finished makes the player move on to the next track, Gamma.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("Gamma", player.getTitle());
        assertEquals("/sdcard/Holiday/Gamma.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void withThePlayerOffTheFileGoesToAnotherApp() {
        MagnifySoft_ActivityMain activity = start();
        menu(activity, R.id.menu_built_in_player);
        // After the menu toggle, the static flag is set to true directly, and the activity is
        // started again with it.
        MagnifySoft_ActivityBase.isBUiltInVideoViewer = true;
        activity = start();
        // Position 3 is Delta, which opens through ACTION_VIEW with a file URI and a generic video
        // type.
        grid(activity).performItemClick(null, 3, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertEquals("file:///sdcard/Camera/Delta.mp4", intent.getDataString());
    }

    @Test
    public void recentlyViewedListsWhatWasPlayedFromTheLists() {
        MagnifySoft_ActivityMain activity = start();
        menu(activity, R.id.menu_last_view);
        // Nothing has been played yet, so the recently viewed page is empty.
        assertEquals(0, grid(activity).getCount());

        menu(activity, R.id.menu_videos);
        grid(activity).performItemClick(null, 4, 0);
        menu(activity, R.id.menu_search);
        answer("Beta");
        grid(activity).performItemClick(null, 0, 0);
        menu(activity, R.id.menu_last_view);
        // The most recently played video, Beta (played from the search results), is listed before
        // Epsilon (played from the videos page).
        assertEquals(Arrays.asList("Beta", "Epsilon"), titles(activity));

        // Playing from this page does not record it again.
        List<String> before = lastViewRows(activity);
        grid(activity).performItemClick(null, 0, 0);
        assertEquals(before, lastViewRows(activity));
    }

    private List<String> lastViewRows(MagnifySoft_ActivityMain activity) {
        List<String> rows = new ArrayList<>();
        // Each row is reduced to its first three columns, in insertion order, so a replay that
        // added or changed a row would show up in the comparison.
        Cursor c = activity.getContentResolver().query(MyProvider.LAST_VIEW_URI, null, null, null, "_id");
        while (c.moveToNext()) {
            rows.add(c.getString(0) + ":" + c.getString(1) + ":" + c.getString(2));
        }
        c.close();
        return rows;
    }
}
