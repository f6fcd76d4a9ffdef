package app.editor.tool.photovideoapp.xxvideoplayer.dragsortlist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView of a DragSortCursorAdapter whose rows can be moved: hold a row for the long-press
 * time, move, and release over the row whose place it takes; the adapter gets onDrop(from, to).
 */
public class DragSortListView extends ListView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int dragFrom = INVALID_POSITION;
    private boolean dragging;
    private float downY;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            getChildAt(dragFrom - getFirstVisiblePosition()).setAlpha(0.5f);
        }
    };

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragFrom = pointToPosition((int) ev.getX(), (int) ev.getY());
                downY = ev.getY();
                if (dragFrom != INVALID_POSITION) {
                    handler.postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return true;
                }
                // Moving before the long press is a scroll, not a drag.
                if (Math.abs(ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    handler.removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(startDrag);
                if (dragging) {
                    dragging = false;
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setAlpha(1f);
                    }
                    int to = rowAt(ev.getY());
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && to != dragFrom) {
                        ((DragSortCursorAdapter) getAdapter()).onDrop(dragFrom, to);
                    }
                    // The list ends its own gesture without taking the release as a click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // The shown row at height y; above the first row gives the first, below the last the last.
    private int rowAt(float y) {
        int i = 0;
        while (i < getChildCount() - 1 && getChildAt(i).getBottom() < y) {
            i++;
        }
        return getFirstVisiblePosition() + i;
    }
}
