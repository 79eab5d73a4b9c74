/*
 * Base class for the app's Robolectric tests. Before each test it sends AsyncTask work to a paused
 * executor and registers MediaStoreStandIn under the "media" authority, so the app's video queries
 * read the rows a test inserts with addVideo. Tests call start to launch the main activity. After
 * each action they call settle, which alternates between draining the main looper and running
 * queued background tasks until neither has work left. The other helpers drive menus and dialogs
 * and read back what the grid lists.
 */
package magnify.hd.video.player;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;
import android.widget.AbsListView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the host does: the media store stand-in registered, loaders run on demand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Background tasks queued here do not run until runAll is called, so each test decides when
     * loader work happens.
     */
    private final PausedExecutorService mLoaderThreads = new PausedExecutorService();
    protected MediaStoreStandIn mediaStore;

    @Before
    public void setUpHost() {
        ShadowPausedAsyncTask.overrideExecutor(mLoaderThreads);
        // "media" is the authority that MediaStore URIs such as Media.EXTERNAL_CONTENT_URI resolve
        // to, so the app's resolver queries reach this provider instead of failing.
        mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    protected MagnifySoft_ActivityMain start() {
        // setup() runs the activity through create, start and resume. Its first loads are only
        // queued at that point, and settle runs them.
        MagnifySoft_ActivityMain activity = Robolectric.buildActivity(MagnifySoft_ActivityMain.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs loader work and main-thread messages until nothing is left to run.
     */
    protected void settle() {
        // The loop is needed because a finished task posts its result to the main looper, and
        // handling that result can queue more tasks. The loop stops on the first pass in which
        // runAll ran nothing.
        int ran;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            ran = mLoaderThreads.runAll();
        } while (ran > 0);
    }

    /**
     * Lets time pass, a second at a time, until the app's threads and delayed reloads bring the
     * condition about.
     */
    protected void settleUntil(BooleanSupplier condition) throws InterruptedException {
        // This runs at most 300 rounds, about 300 simulated seconds. If the condition never comes
        // true it returns without error, and the caller's next assertion is what fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            settle();
            // Advancing the clock fires delayed messages, such as the reloads scheduled after a
            // change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
            // A real pause gives work on the app's own threads, which the simulated clock does not
            // drive, time to finish.
            Thread.sleep(10);
        }
    }

    protected void addVideo(String title, String folder, long durationMs, long dateAdded, long size) {
        ContentValues values = new ContentValues();
        // The path is built from folder and title, so Beta in Holiday becomes
        // /sdcard/Holiday/Beta.mp4, which the playback tests compare against.
        values.put(Media.DATA, "/sdcard/" + folder + "/" + title + ".mp4");
        values.put(Media.TITLE, title);
        // The bucket id is the folder name's hash code, so videos added with the same folder share
        // one album.
        values.put(Media.BUCKET_ID, folder.hashCode());
        values.put(Media.BUCKET_DISPLAY_NAME, folder);
        values.put(Media.DURATION, durationMs);
        values.put(Media.DATE_ADDED, dateAdded);
        values.put(Media.SIZE, size);
        mediaStore.insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    protected void menu(MagnifySoft_ActivityMain activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        settle();
    }

    protected AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Types the text into the latest dialog's titleEdit and presses OK.
     */
    protected void answer(String text) {
        ((EditText) dialog().findViewById(R.id.titleEdit)).setText(text);
        // Both calls to dialog() return the same latest dialog, because nothing new is shown
        // between them.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    protected AbsListView grid(MagnifySoft_ActivityMain activity) {
        return (AbsListView) activity.findViewById(R.id.grid);
    }

    /**
     * The column's values of the rows the open page lists, in their order.
     */
    protected List<String> listed(MagnifySoft_ActivityMain activity, String column) {
        List<String> values = new ArrayList<>();
        AbsListView grid = grid(activity);
        for (int i = 0; i < grid.getCount(); i++) {
            // The adapter's items are cursors already moved to row i, so the column is read from
            // the current row.
            Cursor row = (Cursor) grid.getItemAtPosition(i);
            values.add(row.getString(row.getColumnIndex(column)));
        }
        return values;
    }
}
