/*
 * Lists the videos watched most recently, newest first. getCursorLoader reads track ids from the
 * app's last-view table, newest date_added first. It then builds a MediaStore query limited to
 * those ids and ordered by each id's place in that list. initList binds the result to the grid
 * through VideoAdapter, and a click plays the videos with playVideos without adding another
 * history entry.
 */
package magnify.hd.video.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import magnify.hd.video.player.R;
import magnify.hd.video.player.adapter.VideoAdapter;
import magnify.hd.video.player.db.MyProvider;

public class MainLastView extends DBFragment {

    protected static int LOADER_ID = "MainLastView".hashCode();
    /**
     * Grid or list view found as R.id.grid in whichever layout getLayout chose.
     */
    protected AbsListView grid;

    public MainLastView() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                getLayout(), container, false);
        grid = (AbsListView) rootView.findViewById(R.id.grid);
        initList();
        return rootView;
    }

    protected void initList() {
        String[] uiBindFrom = {MediaStore.Video.Media.TITLE};
        int[] uiBindTo = {R.id.title};
        // Starts with a null cursor; rows arrive when the loader delivers them.
        adapter = new VideoAdapter(getActivity(),
                R.layout.row_video, null, uiBindFrom, uiBindTo);

        grid.setAdapter(adapter);
        // This fragment itself is passed as the loader callbacks.
        getActivity().getLoaderManager().restartLoader(getLoaderId(), null, this);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                // Passes false, so playing from the history list writes no further history entry.
                playVideos(getActivity(), cursor, position, false);
            }
        });
    }

    protected int getLoaderId() {
        // One id, so restartLoader replaces the previous view's loader and closes its cursor.
        return LOADER_ID;
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        // Collect the ids of recently viewed tracks, newest first
        StringBuilder sb = new StringBuilder();
        // Runs synchronously when the loader is created, so the id list stays fixed until the
        // loader is restarted.
        Cursor cursor = getActivity().getContentResolver().query(MyProvider.LAST_VIEW_URI, null, null, null, "date_added DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String trackId = cursor.getString(cursor
                            .getColumnIndex("track_id"));
                    sb.append(trackId);
                    // Adds a comma after every id except the last, e.g. ids 7, 3 and 12 give
                    // "7,3,12".
                    if (!cursor.isLast()) {
                        sb.append(",");
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        String ids = sb.toString();
        // The ids are put straight into the IN clause; the rows are sorted by where their id
        // stands in that list, so the newest comes first. With no ids the clause reads "IN ()".
        String where = MediaStore.Video.Media._ID + " IN (" +
                ids
                + ")";
        // With the argument ",7,3,12,", instr gives 1 for id 7, 3 for id 3 and 5 for id 12, so
        // ascending order yields 7, 3, 12. The surrounding commas keep an id such as 2 from
        // matching inside "12".
        String order = "instr(?, ',' || " + MediaStore.Video.Media._ID + " || ',')";
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, where,
                new String[]{"," + ids + ","}, order);
    }


}
