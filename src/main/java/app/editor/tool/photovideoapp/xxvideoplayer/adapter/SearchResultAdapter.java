/*
 * Shows MediaStore video search results as rows with a title and thumbnail, all using one fixed
 * row layout. The normal list path (newView, then bindView) and the drop-down path both end in
 * bindRow. bindRow reads the title and file path columns and requests the cover for that path.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.app.MyApp;
import app.editor.tool.photovideoapp.xxvideoplayer.util.CoverCache;

public class SearchResultAdapter extends SimpleCursorAdapter {	
        private static int layoutId = R.layout.row_search_video;
        private final CoverCache imageLoader;
        protected Context context;
        protected LayoutInflater inflater;
        
        public SearchResultAdapter(Context context, Cursor c, String[] from, int[] to) {
                super(context, layoutId, c, from, to,0);

                this.context = context;
                inflater = LayoutInflater.from(context);
                imageLoader = MyApp.getInstance().getDataManager();
        }
        
        /**
         * Requires the cursor to be on the row's record and to carry the TITLE and DATA columns.
         * It returns the same view it was given, so callers can pass the result straight back.
         */
        private View bindRow(View view, Cursor cursor) {

                TextView textView = (TextView) view.findViewById(R.id.title);
                      
                final ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);

                        final String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE)); 
                        final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        
                        textView.setText(title);
                        imageView.setImageBitmap(null);
                        imageLoader.loadCover(path, imageView);
                return view;
        }
        
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
                super.bindView(view, context, cursor);
                bindRow(view, cursor);
        }

        @Override
        public View getDropDownView(int position, View view, ViewGroup parent) {
                // CursorAdapter.getItem moves the cursor to the position and returns it. The
                // drop-down row is inflated fresh each time and skips super.bindView, so only the
                // title and thumbnail are filled, not the from/to column mapping.
                return bindRow(inflater.inflate(layoutId, parent, false), (Cursor) getItem(position));
        }
                
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return inflater.inflate(layoutId, null);
        }
}
