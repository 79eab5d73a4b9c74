/*
 * Connects a LoaderManager cursor loader to the page's CursorAdapter: subclasses create the loader
 * and set adapter, and each result is swapped in.
 */
package magnify.hd.video.player.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.CursorAdapter;

/**
 * A page whose adapter shows the rows of a cursor loader; subclasses give the loader.
 */
public abstract class DBFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    protected CursorAdapter adapter;

    protected abstract Loader<Cursor> getCursorLoader(int id, Bundle args);

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor leaves the old cursor for the loader to close; adapter must be set before the
        // first load finishes.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
