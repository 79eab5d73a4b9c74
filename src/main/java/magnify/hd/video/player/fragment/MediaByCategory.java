/*
 * Lists the MediaStore videos whose folder display name equals the name passed to newInstance, or
 * all videos when that name is the localized "All" string. It reuses VideoMedia's grid, loader id
 * and click handling and changes only the query.
 */
package magnify.hd.video.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import magnify.hd.video.player.R;

public class MediaByCategory extends VideoMedia {
    private String mCategoryName;
    private String mAllString;

    public static MediaByCategory newInstance(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ID", name);
        MediaByCategory fragment = new MediaByCategory();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Arguments must come from newInstance; both fields are set before super.onCreate runs.
        mCategoryName = getArguments().getString("EXTRA_ID");
        mAllString = getString(R.string.all);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {

        String selection = null;
        String [] selArg = null;
        // Matches on display name, so different folders that share a name are listed together.
        if(!mAllString.equals(mCategoryName)) {
            selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            selArg = new String[]{mCategoryName};
        }
      return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selArg, null);
    }




}
