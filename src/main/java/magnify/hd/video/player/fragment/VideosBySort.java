/*
 * Lists all MediaStore videos in the order picked by an index passed to newInstance, reusing
 * VideoMedia's grid and click handling.
 */
package magnify.hd.video.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class VideosBySort extends VideoMedia {
    /**
     * Index from 0 to 7 chosen by the caller, read once in onCreate.
     */
    private int mSortPosition;

    public static VideosBySort newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_ID", position);
        VideosBySort fragment = new VideosBySort();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A missing key defaults to 0, title A to Z; the arguments bundle itself must exist.
        mSortPosition = getArguments().getInt("EXTRA_ID", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
        String _sort = null;
        // Each pair of cases is an ascending and a descending order over title, date added,
        // duration and size, e.g. 5 lists the longest videos first. Any other index leaves the
        // sort null, so the provider's default order applies.
        switch (mSortPosition) {
            case 0:
                _sort = MediaStore.Video.Media.TITLE + " ASC";
                break;
            case 1:
                _sort = MediaStore.Video.Media.TITLE + " DESC";
                break;
            case 2:
                _sort = MediaStore.Video.Media.DATE_ADDED + " DESC";
                break;
            case 3:
                _sort = MediaStore.Video.Media.DATE_ADDED + " ASC";
                break;
            case 4:
                _sort = MediaStore.Video.Media.DURATION + " ASC";
                break;
            case 5:
                _sort = MediaStore.Video.Media.DURATION + " DESC";
                break;
            case 6:
                _sort = MediaStore.Video.Media.SIZE + " ASC";
                break;
            case 7:
                _sort = MediaStore.Video.Media.SIZE + " DESC";
                break;
            default:
                break;
        }


        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, _sort);
    }


}
