/*
 * Shared helpers for the pages: integer preferences, time and date text, the last-viewed table,
 * starting playback and a one-line text dialog. playVideo picks between the app's player and
 * another app from the static setting in MagnifySoft_ActivityBase, then records the view through
 * addToLastView in MyProvider's last_view table.
 */
package magnify.hd.video.player.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import magnify.hd.video.player.MagnifySoft_ActivityBase;
import magnify.hd.video.player.R;
import magnify.hd.video.player.db.MyProvider;
import magnify.hd.video.player.model.Track;
import magnify.hd.video.player.player_video.MagnifySoft_ActivityVideoPlayer;

public class MyUtils {

    public interface OnTextListener {
        void onText(String text);
    }

    public static void putPrefInt(Context ctx, String key, int value) {
        // apply writes to disk in the background, but getPrefInt in this process sees the value at
        // once.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).apply();
    }

    public static int getPrefInt(Context ctx, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defValue);
    }

    /**
     * 95 gives "1:35", 3725 gives "1:02:05".
     */
    public static String secondsToString(long seconds) {
        // Hours appear only from 3600 seconds on; below that, minutes are not wrapped, so 3599
        // gives "59:59".
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The date of a MediaStore DATE_ADDED value, which is in seconds.
     */
    public static String convertDateToString(long seconds) {
        // Multiplying by 1000 gives the milliseconds Date takes; the date is in the device's time
        // zone, so 0 gives 01/01/1970 in UTC.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(seconds * 1000));
    }

    /**
     * Records the video as viewed now; a video viewed again moves to the top.
     */
    public static void addToLastView(Context ctx, Track track) {
        // Deleting the older row first keeps one row per track_id, so a video viewed twice is
        // listed once.
        ctx.getContentResolver().delete(MyProvider.LAST_VIEW_URI, "track_id = ?", new String[]{track.getId()});
        ContentValues values = new ContentValues();
        values.put("track_id", track.getId());
        // In milliseconds, unlike MediaStore's DATE_ADDED, which is in seconds.
        values.put("date_added", System.currentTimeMillis());
        ctx.getContentResolver().insert(MyProvider.LAST_VIEW_URI, values);
    }

    /**
     * Hands the file to another app that plays videos.
     */
    public static void opeVideo(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        activity.startActivity(intent);
    }

    public static void playVideo(Activity activity, Track track, boolean isAddToLastView) {
        // Read at each call, so a menu toggle takes effect on the next video.
        if (MagnifySoft_ActivityBase.isBUiltInVideoViewer) {
            ArrayList<Track> list = new ArrayList<Track>();
            list.add(track);
            activity.startActivity(new Intent(activity, MagnifySoft_ActivityVideoPlayer.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", list).putExtra("EXTRA_POSITION", 0));
        } else {
            opeVideo(activity, track.getPath());
        }
        // The view is recorded after the start, whichever player was used.
        if (isAddToLastView) {
            addToLastView(activity, track);
        }
    }

    /**
     * Asks for a line of text (dialog_edit_video) and hands it, trimmed, to the listener on OK.
     */
    public static void askText(Context ctx, int title, final OnTextListener listener) {
        // Inflated with no parent since the dialog holds it; input is final so the OK handler can
        // read it when clicked.
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_edit_video, null);
        final EditText input = (EditText) view.findViewById(R.id.titleEdit);
        new AlertDialog.Builder(ctx).setTitle(title).setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so spaces alone give an empty string, which callers such as
                        // VideoAdapter pass on unchanged.
                        listener.onText(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
