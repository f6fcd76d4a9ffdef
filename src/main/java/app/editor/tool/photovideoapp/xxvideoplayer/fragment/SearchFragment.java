/*
 * Searches external videos by title. The text box suggests matching titles while the user types,
 * and the search button, the keyboard's done action, a tapped suggestion or a picked voice result
 * each run performSearch. performSearch hides the keyboard and places a SearchFragment2 for the
 * typed text into searchResultLayout. Voice search starts the platform recognizer with request
 * code 10, and onActivityResult lists the returned phrases in a dialog so one can be chosen.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.provider.MediaStore.Video.VideoColumns;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.adapter.SearchResultAdapter;

import java.util.ArrayList;

public class SearchFragment extends CursorFragment
{
    private AutoCompleteTextView   searchInput;
    private SearchResultAdapter    suggestionAdapter;
    private ImageView              voiceButton;
    /**
     * Kept in a field because the result list's click listener must dismiss the dialog that
     * contains it, and that dialog exists only after create.
     */
    private AlertDialog            voiceResultDialog = null;

    /**
     * Targets searchResultLayout, so results appear inside this screen instead of replacing it. A
     * null fragment is ignored.
     */
    @Override
    protected void showInContainer(android.support.v4.app.Fragment fragment)
    {
        if(fragment != null)
        {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.searchResultLayout, fragment).commit();
        }
    }
    
    private void performSearch()
    {
        Log.i("performSearch() ",  "performSearch() ");
        // The raw text, including an empty string, is passed on as typed, with no trimming and no
        // minimum length.
        String query = searchInput.getText().toString();

        hideKeyboard();
        showInContainer(SearchFragment2.newInstance(query));
    }

    private void setupVoiceButton(View rootView)
    {
        voiceButton = (ImageView)rootView.findViewById(R.id.voiceButton);
        voiceButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search));
                // Request code 10 must match the check in onActivityResult.
                startActivityForResult(intent, 10);
            }
        });
    }

    /**
     * Uses searchInput's window token, so it needs the view to have been created. onDestroy calls
     * it to close a keyboard left open.
     */
    private void hideKeyboard()
    {
        InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    public void onDestroy()
    {
        hideKeyboard();
        super.onDestroy();
    }

    /**
     * Wraps the text in % wildcards for a LIKE on TITLE, so typing "cat" matches a title such as
     * "concat clip". The text is bound as an argument, but a % or _ in it still acts as a
     * wildcard.
     */
    public Cursor queryVideos(CharSequence query)
    {
        String pattern = "%" + query + "%";
        String selectionArgs[] = new String[] { pattern };
        // _ID is included because cursor adapters need an _id column.
        String projections[] = new String[] { VideoColumns._ID, VideoColumns.TITLE, VideoColumns.DATA };
        String selection = VideoColumns.TITLE + " LIKE ? ";
        return getActivity().getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projections, selection, selectionArgs, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        ((ImageView) rootView.findViewById(R.id.searchButton)).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) { performSearch(); }
        });

        searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete);

        // Starts with no cursor. The filter provider below supplies one for each typed text.
        suggestionAdapter = new SearchResultAdapter(getActivity(), null, new String[] { VideoColumns.TITLE }, new int[] { R.id.title });
        suggestionAdapter.setDropDownViewResource(R.layout.row_search_video);
        searchInput.setAdapter(suggestionAdapter);

        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                performSearch();
            }
        });

        // Runs queryVideos for each filter request, and the filter framework calls it off the main
        // thread.
        suggestionAdapter.setFilterQueryProvider(new FilterQueryProvider()
        {
            public Cursor runQuery(CharSequence query)
            {
                return queryVideos(query);
            }
        });

        // Turns a picked suggestion row into its title, which becomes the text box content before
        // the item click runs performSearch.
        suggestionAdapter.setCursorToStringConverter(new android.widget.SimpleCursorAdapter.CursorToStringConverter()
        {
            @Override
            public CharSequence convertToString(Cursor cursor)
            {
                return cursor.getString(cursor.getColumnIndex(VideoColumns.TITLE));
            }
        });

        searchInput.setOnEditorActionListener(new OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                // Only IME_ACTION_DONE is consumed. Other actions return false, so the default
                // handling still applies.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    performSearch();
                else
                    return false;
                return true;
            }
        });
        setupVoiceButton(rootView);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results with another request code, or from a canceled recognizer, are ignored.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK)
        {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // An empty or absent list shows the nothing-found toast. Otherwise each phrase becomes
            // a row, and tapping one fills the input, runs the search and closes the dialog.
            if(result != null && result.size() > 0)
            {
                final android.support.v4.app.FragmentActivity activity = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                ListView resultListView = new ListView(activity);
                resultListView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, result));
                resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> av, View v, int pos, long id)
                    {
                        String selectedFromList =(String) (av.getItemAtPosition(pos));
                        searchInput.setText(selectedFromList);
                        performSearch();
                        voiceResultDialog.dismiss();
                    }
                });

                builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

                voiceResultDialog = builder.create();
                voiceResultDialog.setView(resultListView);
                voiceResultDialog.show();
                Log.i("REQUEST_VOICE_SEARCH", result.toString());
            }
            else
            {
                Toast.makeText(getActivity(), R.string.nothing_found, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
