/*
 * A card fragment that shows one title string in its card_title_tv view. Callers create it through
 * newInstance, which sets the title field before any view exists. onCreateView then reads that
 * field when it inflates the card.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;

@SuppressLint({"ValidFragment"})
public class PagerFragmentFactory extends Fragment {
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are not applied here; the
        // fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_simple_card, null);
        ((TextView) view.findViewById(R.id.card_title_tv)).setText(this.title);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static PagerFragmentFactory newInstance(String title) {
        PagerFragmentFactory contentFragment = new PagerFragmentFactory();
        contentFragment.title = title;
        return contentFragment;
    }
}
