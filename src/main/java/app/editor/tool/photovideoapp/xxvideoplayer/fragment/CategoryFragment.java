/*
 * Shows a spinner of video categories and, when one is chosen, places a BucketVideosFragment for
 * it in the main layout. The category set comes from a CategoryLoaders loader run on the
 * activity's LoaderManager. Each result replaces the stored set and rebuilds the spinner with an
 * "all" entry at index 0 followed by the categories. The chosen index is saved as an activity
 * preference and restored on the next rebuild.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.adapter.DropdownSpinnerAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.loader.CategoryLoaders;
import app.editor.tool.photovideoapp.xxvideoplayer.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class CategoryFragment extends CursorFragment {
    /**
     * String.hashCode is fixed by the language, so this id is the same on every run and for every
     * instance.
     */
    private static final int CATEGORIES_LOADER_ID = "MainCategories".hashCode();
    private ArrayAdapter<String> categoryAdapter;
    private Spinner categorySpinner;
    private HashSet<String> categories = new HashSet<>();

    private LoaderManager.LoaderCallbacks<HashSet<String>> categoryCallbacks = new LoaderManager.LoaderCallbacks() {
        // Called only from onLoadFinished below, after the raw Object result has been cast to a
        // set.
        public void setCategories(Loader<HashSet<String>> loader, HashSet<String> categories) {
            // A null result leaves the previous categories and spinner unchanged, and so does one
            // that arrives while this fragment is not added.
            if (categories != null && CategoryFragment.this.isAdded()) {
                CategoryFragment.this.categories = categories;
                CategoryFragment.this.populateCategories(categories);
            }

        }

        public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
            return CategoryLoaders.create(CategoryFragment.this.getActivity().getApplicationContext());
        }

        public void onLoadFinished(Loader loader, Object data) {
            this.setCategories(loader, (HashSet) data);
        }

        public void onLoaderReset(Loader loader) {
        }
    };

    private void populateCategories(HashSet<String> categories) {
        ArrayList<String> categoriesList = new ArrayList<>();
        // The "all" label sits at position 0, so every category position is shifted by one.
        categoriesList.add(this.getString(R.string.all));

        // HashSet order is unspecified, so the same saved position can name a different category
        // after the set changes.
        for (String category : categories) {
            categoriesList.add(category);
        }
        categoryAdapter = new DropdownSpinnerAdapter(this.getActivity(), categoriesList.toArray(new String[0]), DropdownSpinnerAdapter.Section.FOLDERS);
        categoryAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        this.categorySpinner.setAdapter(categoryAdapter);
        // The listener is attached before the saved selection is applied below, so the restored
        // position reaches the same handler.
        this.categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String category = (String) parent.getItemAtPosition(position);
                CategoryFragment.this.showInMainLayout(BucketVideosFragment.newInstance(category));
                AppUtils.saveActivityPref(CategoryFragment.this.getActivity(), "SPINNER_POSITION_CATEGORIES", position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        int pos = AppUtils.getActivityPref(this.getActivity(), "SPINNER_POSITION_CATEGORIES", 0);
        // The count includes the "all" entry. With three categories the count is 4, so a saved
        // position of 5 falls back to 0.
        if (pos < this.categoryAdapter.getCount()) {
            this.categorySpinner.setSelection(pos);
        } else {
            this.categorySpinner.setSelection(0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        this.categorySpinner = (Spinner) root.findViewById(R.id.spinner);
        // forceLoad starts a new load each time the view is created, even when initLoader hands
        // back an existing loader that already holds data.
        this.getActivity().getLoaderManager().initLoader(CATEGORIES_LOADER_ID, savedInstanceState, this.categoryCallbacks).forceLoad();
        return root;
    }

    @Override
    public void onDestroyView() {
        // The activity's manager would keep the loader and its callbacks on this fragment.
        this.getActivity().getLoaderManager().destroyLoader(CATEGORIES_LOADER_ID);
        super.onDestroyView();
    }


}
