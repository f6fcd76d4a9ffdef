/*
 * Reads strings from the same preference file as AppConfig through one shared instance.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser;

import android.content.Context;
import android.content.SharedPreferences;

import app.editor.tool.photovideoapp.xxvideoplayer.R;

public class PreferenceHelper {
    private static PreferenceHelper instance;
    private static Context appContext;
    public static String appName;

    public static PreferenceHelper getInstance(Context context) {
        // Each call overwrites the static context and name, so getPreference reads through
        // whichever context was passed last.
        appContext = context;
        appName = context.getString(R.string.app_name);

        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    public String getPreference(String keyName) {
        String value = "";

        if (appContext != null) {
            SharedPreferences sp = appContext.getSharedPreferences(appName, Context.MODE_PRIVATE);
            value = sp.getString(keyName, "");
        }
        return value;
    }
}
