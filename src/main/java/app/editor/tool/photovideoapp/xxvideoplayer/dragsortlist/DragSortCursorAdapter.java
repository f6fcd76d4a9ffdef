package app.editor.tool.photovideoapp.xxvideoplayer.dragsortlist;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

/**
 * A SimpleCursorAdapter that shows the cursor's rows in the order left by drops. The cursor
 * itself is not changed; each shown position maps to a cursor position.
 */
public class DragSortCursorAdapter extends SimpleCursorAdapter {
    // Cursor position of each shown row, in display order
    private final ArrayList<Integer> positions = new ArrayList<>();

    public DragSortCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        for (int i = 0; c != null && i < c.getCount(); i++) {
            positions.add(i);
        }
    }

    /** Moves the row shown at from to to, shifting the rows between. */
    public void onDrop(int from, int to) {
        positions.add(to, positions.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(positions.get(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(positions.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(positions.get(position), convertView, parent);
    }
}
