package magnify.hd.video.player.fragment;

import android.widget.AbsListView;

/**
 * A MediaStore video page shown in a list or grid.
 */
public abstract class BaseMedia extends DBFragment {

    /**
     * Typed as AbsListView so one field holds either a list or a grid.
     */
    protected AbsListView grid;
}
