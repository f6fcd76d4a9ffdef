/*
 * Hosts the sorted video list behind a sort-order spinner and remembers the chosen order across
 * visits. onCreateView inflates the layout and wires up the spinner. Picking an entry shows a
 * SortedVideoFragment for that position and stores the position as an activity preference, which
 * the spinner reads back the next time the view is created. showInContainer swaps fragments into
 * the activity's mainLayout container.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.adapter.DropdownSpinnerAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.util.AppUtils;

public class CategoriesFragment extends CursorFragment
{
    private Spinner sortSpinner;
    private ArrayAdapter<String> sortAdapter;
    private static final int sortHash = "MainCategories".hashCode();

    /**
     * Replaces whatever occupies mainLayout through the activity's support fragment manager. A
     * null fragment is ignored, and commit schedules the transaction rather than running it at
     * once.
     */
    @Override
    protected void showInContainer(android.support.v4.app.Fragment fragment)
    {
        if(fragment != null)
        {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commit();
        }
    }

    private void setupSortSpinner(View rootView)
    {
        sortSpinner = (Spinner)rootView.findViewById(R.id.spinner);
        sortAdapter = new DropdownSpinnerAdapter(getActivity(), getResources().getStringArray(R.array.entries_sort), DropdownSpinnerAdapter.Section.VIDEOS);
        sortAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The spinner index itself is the sort key passed on. Reordering the entries_sort
                // array therefore changes which sort each saved position means.
                showInMainLayout(SortedVideoFragment.newInstance(position));
                AppUtils.saveActivityPref(getActivity(), "SPINNER_POSITION_SORT", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // A stored position past the end falls back to the first entry, for example a saved 4
        // after entries_sort shrinks to three items. The listener is attached first, so the
        // restored selection goes through onItemSelected.
        int position = AppUtils.getActivityPref(getActivity(), "SPINNER_POSITION_SORT", 0);
        if(position < sortAdapter.getCount())
        {
            sortSpinner.setSelection(position);
        }
        else
        {
            sortSpinner.setSelection(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        setupSortSpinner(rootView);
        return rootView;
    }
}
