package app.editor.tool.photovideoapp.xxvideoplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The player's horizontal track list. Gallery already lays its items out in a row and reports
 * item clicks and long clicks.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
