/*
 * Spinner entries for pages that choose a playlist or a folder; every entry shows the same icon,
 * picked once from the page kind.
 */
package magnify.hd.video.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import magnify.hd.video.player.R;

/**
 * Names for a page's spinner, shown beside the icon of the page's kind.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public enum PageType {
        FAVORITE, FOLDERS
    }

    private final int mIcon;

    public SpinnerAdapter(Context context, String[] names, PageType type) {
        super(context, R.layout.simple_spinner_dropdown_item, names);
        // Any kind other than FAVORITE, so FOLDERS, gets the folder icon.
        mIcon = type == PageType.FAVORITE ? R.drawable.ic_playlist : R.drawable.ic_folder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The icon is set only here in getView, the view of the closed spinner.
        view.setCompoundDrawablesWithIntrinsicBounds(mIcon, 0, 0, 0);
        return view;
    }
}
