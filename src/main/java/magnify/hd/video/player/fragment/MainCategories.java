/*
 * Shows a spinner of video folder names and, under it, the videos of the chosen folder. When the
 * view is created, the activity's LoaderManager runs SqlLoader.initVideosAlbums. When the set of
 * names arrives, initSpinner builds the entries, with "All" first and the names sorted after it,
 * and restores the last chosen position from preferences. Each selection swaps in a
 * MediaByCategory sub page for that name and saves the position.
 */
package magnify.hd.video.player.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

import magnify.hd.video.player.R;
import magnify.hd.video.player.adapter.SpinnerAdapter;
import magnify.hd.video.player.loader.SqlLoader;
import magnify.hd.video.player.utils.MyUtils;

public class MainCategories extends ListFragment {

    private Spinner mSpinner;
    private ArrayAdapter<String> mAdapter;
    /**
     * Album names from the last finished load, replaced whole on each result.
     */
    private HashSet<String> listAlbums = new HashSet<>();
    /**
     * Preference key under which the last selected spinner index is stored.
     */
    private static final String SPINNER_POSITION_CATEGORIES = "SPINNER_POSITION_CATEGORIES";
    /**
     * Loader id taken from the hash of a fixed string, used with the activity's LoaderManager.
     */
    private static final int LOADER_INIT_ID = "MainCategories".hashCode();

    public MainCategories() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.fragment_videos_and_categories, container, false);
        mSpinner = (Spinner) rootView.findViewById(R.id.spinner);

        // The loader is tied to the activity's LoaderManager, not the fragment's; forceLoad starts
        // a load on the returned loader.
        getActivity().getLoaderManager().initLoader(LOADER_INIT_ID, savedInstanceState, loaderCallback).forceLoad();



        return rootView;
    }

    private void initSpinner(HashSet<String> albums) {
        ArrayList<String> data = new ArrayList<>();
        // Position 0 is always the localized "All" entry, which MediaByCategory treats as no
        // folder filter.
        data.add(getString(R.string.all));
        // Sorted by name, so the saved position names the same album the next time.
        for (String item : new TreeSet<>(albums)) {
            data.add(item);
        }

        mAdapter = new SpinnerAdapter(getActivity(), data.toArray(new String[0]), SpinnerAdapter.PageType.FOLDERS);
        mAdapter.setDropDownViewResource(
                R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mAdapter);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                // The selected name, "All" included, becomes the argument of a new MediaByCategory
                // that replaces the sub page.
                changeSubPage(MediaByCategory.newInstance(item));
                MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // If the folder list has shrunk, the saved index can be past the end; e.g. a saved 5 with
        // 4 entries falls back to 0, the "All" entry.
        int selectionPos = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, 0);
        if (selectionPos < mAdapter.getCount()) {
            mSpinner.setSelection(selectionPos);
        } else {
            mSpinner.setSelection(0);
        }
    }


    private LoaderManager.LoaderCallbacks<HashSet<String>> loaderCallback = new LoaderManager.LoaderCallbacks<HashSet<String>>() {


        @Override
        public void onLoaderReset(Loader<HashSet<String>> loader) {

        }

        @Override
        public void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> albums) {
            // A null result leaves the spinner as it was.
            if (albums != null) {
                listAlbums = albums;
                initSpinner(albums);
            }
        }

        @Override
        public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
            return SqlLoader.initVideosAlbums(getActivity().getApplicationContext());
        }
    };

}
