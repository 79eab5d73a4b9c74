/*
 * Shows every video in MediaStore's external storage in the grid or list chosen by getLayout.
 * onCreateView finds the grid and calls initList. initList attaches a VideoAdapter with no cursor
 * yet, restarts the loader with this fragment as callbacks, and plays the clicked item with
 * playVideos while adding it to the last-view history. Subclasses change only the query through
 * getCursorLoader, or override initList.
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

public class VideoMedia extends BaseMedia {
    /**
     * MediaByCategory and VideosBySort inherit initList, so they use this same loader id.
     */
    protected static int LOADER_ID = "VideoMedia".hashCode();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                getLayout(), container, false);
        grid = (AbsListView) rootView.findViewById(R.id.grid);
        initList();
        return rootView;
    }

    protected void initList() {
        String[] uiBindFrom = {MediaStore.Video.Media.TITLE};
        int[] uiBindTo = {R.id.title};
        adapter = new VideoAdapter(getActivity(),
                R.layout.row_video, null, uiBindFrom, uiBindTo);

        grid.setAdapter(adapter);
        getActivity().getLoaderManager().restartLoader(getLoaderId(), null, this);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                playVideos(getActivity(), cursor, position, true);
            }
        });
    }

    private int getLoaderId() {
        // One id, so restartLoader replaces the previous view's loader and closes its cursor.
        return LOADER_ID;
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        // No selection and no sort order, so all external videos come back in the provider's
        // default order.
        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }


}
