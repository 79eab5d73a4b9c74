/*
 * Shared base for the video list screens: it gives subclasses fragment swaps, a layout choice and
 * the ways to start playback. playVideos and playVideosDB turn a cursor into Track objects. Which
 * path they take depends on the static flag MagnifySoft_ActivityBase.isBUiltInVideoViewer: either
 * every row goes to the app's own player activity along with the clicked index, or only the
 * current row is handed to MyUtils.opeVideo. Both can record the chosen track with
 * MyUtils.addToLastView. playVideos reads MediaStore video columns, while playVideosDB reads the
 * app's own table by column name. getLayout picks a list or grid layout from the static
 * MagnifySoft_ActivityBase.sLayout.
 */
package magnify.hd.video.player.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import magnify.hd.video.player.MagnifySoft_ActivityBase;
import magnify.hd.video.player.R;
import magnify.hd.video.player.model.Track;
import magnify.hd.video.player.player_video.MagnifySoft_ActivityVideoPlayer;
import magnify.hd.video.player.utils.MyUtils;

public class ListFragment extends Fragment {

    /**
     * Tag from the runtime class's simple name, so a SearchMedia instance logs as "SearchMedia"
     * rather than "ListFragment".
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * change page without history, this is sub page
     *
     * @param fragment
     */
    protected void changeSubPage(final Fragment fragment) {
        // A null fragment is ignored. The replace swaps whatever sits in R.id.mainLayout and adds
        // no back-stack entry, so Back does not return to the previous sub page.
        if (fragment != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.mainLayout, fragment).commit();
        }
    }

    /**
     * The cursor must sit on the clicked row, as an AdapterView's getItemAtPosition leaves it, and
     * position must be that row's index. isAddToLastView decides whether the clicked track is
     * written to the last-view history.
     */
    protected void playVideos(Context ctx, Cursor cursor, int position, boolean isAddToLastView) {
        // Read from the current row; only the external-player branch below uses it.
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        if (MagnifySoft_ActivityBase.isBUiltInVideoViewer) {
            ArrayList<Track> list = new ArrayList<Track>();
            if (cursor != null) {
                // Walks every row from the first, so list index i matches cursor row i and the
                // clicked position picks the same video in the list; an empty cursor gives an
                // empty list.
                if (cursor.moveToFirst()) {
                    do {
                        String fullpath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        String _id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                        String catId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                        String catTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                        Track track = new Track();
                        // WIDTH and HEIGHT are read only on API 16 and up, and the size is kept in
                        // the album id field as width_height, e.g. 1920 and 1080 give "1920_1080";
                        // below API 16 the field stays unset.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            int w = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                            int h = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                            track.setAlbumId(w + "_" + h);
                        }
                        // DURATION is in milliseconds; dividing by 1000 gives whole seconds before
                        // formatting, e.g. 95400 becomes 95.
                        track.setDuration(MyUtils.secondsToString(duration / 1000));
                        track.setPublisgedAt(MyUtils.convertDateToString(date));
                        track.setId(_id);
                        track.setTitle(title);
                        track.setChannelTitle(catTitle);
                        track.setChannelId(catId);
                        track.setPath(fullpath);
                        track.setType("media");
                        list.add(track);
                    } while (cursor.moveToNext());


                }
            }
            // The player gets the full list and the index to start at, so it can move between the
            // videos of the same cursor.
            startActivity(new Intent(ctx, MagnifySoft_ActivityVideoPlayer.class).putParcelableArrayListExtra("EXTRA_VIDEOS", list).putExtra("EXTRA_POSITION", position));
            try {
                // The lookup happens after the player is started; if position is outside the list,
                // get throws, the catch prints it, and no history entry is written.
                Track track = list.get(position);
                if (isAddToLastView) {
                    MyUtils.addToLastView(ctx, track);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // External-player branch: builds one Track from the current row only, with the same
            // column mapping as above, for the history entry.
            String catId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String catTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            String fullpath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String _id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
            Track track = new Track();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int w = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                int h = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                track.setAlbumId(w + "_" + h);
            }
            track.setDuration(MyUtils.secondsToString(duration / 1000));
            track.setPublisgedAt(MyUtils.convertDateToString(date));
            track.setId(_id);
            track.setTitle(title);
            track.setChannelTitle(catTitle);
            track.setChannelId(catId);
            track.setPath(fullpath);
            track.setType("media");

            // A failure while recording history is printed and does not stop the video from
            // opening.
            if (isAddToLastView) {
                try {
                    MyUtils.addToLastView(ctx, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Opens the file path read at the start through MyUtils instead of the built-in player
            // activity.
            MyUtils.opeVideo(getActivity(), path);


        }
    }
    /**
     * Takes the same two paths as playVideos, but the cursor holds rows of the app's own table,
     * read by names such as "track_id" and "stream". Duration and publish date are stored as text
     * and copied as they are.
     */
    protected void playVideosDB(Context ctx, Cursor cursor, int position, boolean isAddToLastView) {
        if (MagnifySoft_ActivityBase.isBUiltInVideoViewer) {
            ArrayList<Track> list = new ArrayList<Track>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
                        String id = cursor.getString(cursor.getColumnIndex("track_id"));
                        String trackName = cursor.getString(cursor.getColumnIndex("track_name"));
                        String trackPath = cursor.getString(cursor.getColumnIndex("stream"));
                        String type = cursor.getString(cursor.getColumnIndex("type"));
                        String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
                        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
                        String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
                        String channel_title = cursor.getString(cursor.getColumnIndex("channel_title"));
                        Track track = new Track();
                        track.setType("media");
                        track.setId(id);
                        track.setVideo(true);
                        track.setDuration(duration);
                        track.setPath(trackPath);
                        track.setType(type);
                        track.setThumbnailURL(artwork);
                        track.setTitle(trackName);
                        track.setChannelId(channel_id);
                        track.setChannelTitle(channel_title);
                        track.setPublisgedAt(publishedAt);
                        list.add(track);
                    } while (cursor.moveToNext());


                }
            }
            // As in playVideos, the player gets the whole list and the clicked index, and the
            // history entry is written after the start.
            startActivity(new Intent(ctx, MagnifySoft_ActivityVideoPlayer.class).putParcelableArrayListExtra("EXTRA_VIDEOS", list).putExtra("EXTRA_POSITION", position));
            try {
                Track track = list.get(position);
                if (isAddToLastView) {
                    MyUtils.addToLastView(ctx, track);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // Reads the current row only; its "stream" value is the path handed to
            // MyUtils.opeVideo.
            String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
            String id = cursor.getString(cursor.getColumnIndex("track_id"));
            String trackName = cursor.getString(cursor.getColumnIndex("track_name"));
            String trackPath = cursor.getString(cursor.getColumnIndex("stream"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
            String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
            String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
            String channel_title = cursor.getString(cursor.getColumnIndex("channel_title"));
            Track track = new Track();
            track.setType("media");
            track.setId(id);
            track.setVideo(true);
            track.setDuration(duration);
            track.setPath(trackPath);
            track.setType(type);
            track.setThumbnailURL(artwork);
            track.setTitle(trackName);
            track.setChannelId(channel_id);
            track.setChannelTitle(channel_title);
            track.setPublisgedAt(publishedAt);
            if (isAddToLastView) {
                try {
                    MyUtils.addToLastView(ctx, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MyUtils.opeVideo(getActivity(), trackPath);


        }
    }

    /**
     * A null track is ignored; otherwise playback is left to MyUtils.playVideo with its flag set
     * to true.
     */
    protected void playVideo(Track track) {
        if (track != null) {
            MyUtils.playVideo(getActivity(), track, true);
        }
    }

    /**
     * Maps MagnifySoft_ActivityBase.sLayout to a layout: 0 is the list, and 1 to 3 are the grids
     * named 2, 3 and 4, e.g. sLayout 2 gives fragment_grid_3. Any other value keeps the list
     * layout.
     */
    protected int getLayout() {
        int result = R.layout.fragment_list;
        switch (MagnifySoft_ActivityBase.sLayout) {
            case 0:
                result = R.layout.fragment_list;
                break;
            case 1:
                result = R.layout.fragment_grid_2;
                break;
            case 2:
                result = R.layout.fragment_grid_3;
                break;
            case 3:
                result = R.layout.fragment_grid_4;
                break;

            default:
                break;
        }
        return result;

    }


    /**
     * change page, use for main fragment
     *
     * @param fragment
     */
    protected void changePage(final Fragment fragment) {
        // Replaces the content of R.id.container without a back-stack entry; a null fragment is
        // ignored.
        if (fragment != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.container, fragment).commit();
        }
    }


    /**
     * add page, use for main fragment
     *
     * @param fragment
     */
    protected void addPage(final Fragment fragment) {
        // Adds the page on top of R.id.main instead of replacing it, and pushes the transaction on
        // the back stack, so Back removes the added page and shows what lies under it.
        if (fragment != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.main, fragment).commit();
        }
    }
}
