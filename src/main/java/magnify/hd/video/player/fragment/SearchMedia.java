/*
 * Lists MediaStore videos whose title contains the query passed to newInstance, or every video
 * when the query is empty or missing. It keeps VideoMedia's view and click handling but overrides
 * initList to restart its own loader id. That override is needed because VideoMedia's getLoaderId
 * is private and reads VideoMedia's field. A click plays the videos and records the chosen one in
 * the last-view history.
 */
package magnify.hd.video.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import magnify.hd.video.player.R;
import magnify.hd.video.player.adapter.VideoAdapter;

public class SearchMedia extends VideoMedia {
    /**
     * Hides VideoMedia.LOADER_ID, so search results get their own loader.
     */
    protected static int LOADER_ID = "SearchMedia".hashCode();
    private String mQuery;
    private int mOrder;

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

    public static SearchMedia newInstance(String query) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_QUERY", query);
        SearchMedia fragment = new SearchMedia();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments mQuery stays null and the search lists all videos.
        if (bundle != null) {
            mQuery = bundle.getString("EXTRA_QUERY");
        }
    }

    @Override
    protected void initList() {
        String[] uiBindFrom = {MediaStore.Video.Media.TITLE};
        int[] uiBindTo = {R.id.title};
        adapter = new VideoAdapter(getActivity(),
                R.layout.row_video, null, uiBindFrom, uiBindTo);

        grid.setAdapter(adapter);
        // Uses this class's LOADER_ID directly, since VideoMedia.getLoaderId would return
        // VideoMedia's id.
        getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                playVideos(getActivity(), cursor, position, true);
            }
        });
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        String selection =null;
        String [] selArg = null;
        if(!TextUtils.isEmpty(mQuery)) {
            selection = MediaStore.Video.Media.TITLE + " like ?";
            // The query is wrapped in % on both sides, e.g. "cat" matches "My Cat Video", since
            // SQLite's LIKE ignores case for ASCII letters; a % or _ inside the query acts as a
            // wildcard.
            selArg = new String[]{"%"+mQuery+"%"};
        }
        // String concatenation logs "null" when the query or selection is absent.
        Log.i("getCursorLoader", ""+mQuery);
        Log.i("getCursorLoader", ""+selection);
        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selArg, null);

    }


}
