/*
 * Holds app-wide state for the player: a static self reference, a CoverCache and an in-memory map
 * from a track id to its stream string. onCreate first sets up OneSignal push notifications. It
 * then calls initSettings, which copies the stored preferences into BaseActivity's static fields,
 * where the fragments read them to choose a layout and a way to open videos.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.editor.tool.photovideoapp.xxvideoplayer.activity.BaseActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.data.PrefKeys;
import app.editor.tool.photovideoapp.xxvideoplayer.util.AppUtils;
import app.editor.tool.photovideoapp.xxvideoplayer.util.CoverCache;

import com.onesignal.OneSignal;

import java.util.concurrent.ConcurrentHashMap;

public class MyApp extends Application {
    /**
     * Set only in initSettings, so getInstance returns null until onCreate has run.
     */
    private static MyApp instance;
    private CoverCache dataManager;
    /**
     * Built in the constructor, so it exists before onCreate. ConcurrentHashMap rejects null keys
     * and values, so adding an item with a null id or stream throws.
     */
    private ConcurrentHashMap<String, String> videoCache;
    private SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public MyApp() {
        videoCache = new ConcurrentHashMap<>();
    }

    public static MyApp getInstance() {
        return instance;
    }

    private void initSettings() {
        instance = this;
        dataManager = new CoverCache(this);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        BaseActivity.mainVideoViewer = prefs.getBoolean("main_video_viewer", true);
        BaseActivity.switchToNextVideo = prefs.getBoolean("switch_to_next_video", true);
        BaseActivity.portraitModeOff = prefs.getBoolean("portrait_mode_off", false);
        BaseActivity.sleepModeOff = prefs.getBoolean("sleep_mode_off", false);

        BaseActivity.extraFlag = AppUtils.getDefaultPref(this, PrefKeys.searchOrdersKey, 0);
        // The layout is stored as a string; a value that does not parse as an integer throws
        // NumberFormatException here during startup.
        BaseActivity.layoutMode = Integer.valueOf(prefs.getString("layout", "0"));
    }

    public CoverCache getDataManager() {
        return dataManager;
    }

    public void setPlayerVolume(int v) {
        // commit writes synchronously on the calling thread; getPlayerVolume reads the value back
        // and defaults to 100.
        getPrefs(this).edit().putInt("player_volum_video", v).commit();
    }

    public void addVideo(MediaItem video) {
        // putIfAbsent keeps the first stream stored for an id, so a later item with the same id
        // does not replace it.
        videoCache.putIfAbsent(video.getTrackId(), video.getStream());
    }

    public void removeVideoById(String videoId) {
        // Concatenating with "" turns a null id into the key "null" instead of passing null to the
        // map, which would throw.
        videoCache.remove("" + videoId);
    }

    public void putVideo(String youtubeId, String streamURL) {
        videoCache.putIfAbsent(youtubeId, streamURL);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before the rest of the app loads classes from them.
        android.support.multidex.MultiDex.install(this);
    }


    public void removeVideo(MediaItem video) {
        videoCache.remove(video.getTrackId());
    }

    public void clearVideos() {
        videoCache.clear();
    }

    public boolean containsVideo(MediaItem video) {
        return videoCache.containsKey(video.getTrackId());
    }

    public int getPlayerVolume() {
        return getPrefs(this).getInt("player_volum_video", 100);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .autoPromptLocation(false)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .disableGmsMissingPrompt(true)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        initSettings();
    }
}
