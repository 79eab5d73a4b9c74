package magnify.hd.video.player.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows are dragged to a new place: a row is picked up where a finger goes down,
 * follows it, and is dropped on the row where it comes up; the adapter is then told.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private int mFrom;
    private float mDownY;
    private View mDragged;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // INVALID_POSITION when the finger is not on a row; ListView then handles the
                // event as usual.
                mFrom = pointToPosition((int) ev.getX(), y);
                if (mFrom == INVALID_POSITION) {
                    break;
                }
                // The child index is the adapter position minus the first visible position.
                mDragged = getChildAt(mFrom - getFirstVisiblePosition());
                mDownY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragged == null) {
                    break;
                }
                // Only the drawing moves; the row's layout place and the other rows stay put until
                // the drop.
                mDragged.setTranslationY(y - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragged == null) {
                    break;
                }
                // The row goes back to its place whether it was dropped or cancelled.
                mDragged.setTranslationY(0);
                mDragged = null;
                // The row under the finger; above the first or below the last it is that one.
                int to = getFirstVisiblePosition();
                // Starts at 1: the last child whose top is at or above the finger wins; above all
                // children it stays the first visible row.
                for (int i = 1; i < getChildCount(); i++) {
                    if (getChildAt(i).getTop() <= y) {
                        to = getFirstVisiblePosition() + i;
                    }
                }
                // A cancel only puts the row back, and so does a drop on its own row. The adapter
                // must implement DropListener for this cast.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && to != mFrom) {
                    ((DropListener) getAdapter()).drop(mFrom, to);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
