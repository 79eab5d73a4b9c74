package magnify.hd.video.player.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

import magnify.hd.video.player.dragsortlist.DragSortListView;

/**
 * Shows the cursor's rows in the order the user drags them into; the cursor itself is left as
 * it is.
 */
public class DragListAdapter extends SimpleCursorAdapter implements DragSortListView.DropListener {
    /**
     * Cursor positions in the shown order.
     */
    private final ArrayList<Integer> mOrder = new ArrayList<>();

    public DragListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        // Starts as the identity order, where row i shows cursor position i, and is sized to this
        // cursor.
        for (int i = 0; i < c.getCount(); i++) {
            mOrder.add(i);
        }
    }

    @Override
    public void drop(int from, int to) {
        // Remove then insert shifts the rows in between: with order 0,1,2,3, drop(0, 2) gives
        // 1,2,0,3.
        mOrder.add(to, mOrder.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(mOrder.get(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(mOrder.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cursor position is passed on, not the shown one, so the superclass binds the right
        // row.
        return super.getView(mOrder.get(position), convertView, parent);
    }

    /**
     * The rows' _id in the shown order.
     */
    public LinkedList<String> getDragModel() {
        LinkedList<String> ids = new LinkedList<>();
        for (int position : mOrder) {
            // super.getItemId takes the raw cursor position, which mOrder already holds.
            ids.add(String.valueOf(super.getItemId(position)));
        }
        return ids;
    }
}
