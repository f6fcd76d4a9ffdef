/*
 * Looks up a child view by id, with the return type inferred at the call site, so no cast is
 * needed.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.animation;

import android.view.View;

public class ViewUtils {
    public static <T extends View> T findView(View parent, int id) {
        return parent.findViewById(id);
    }
}
