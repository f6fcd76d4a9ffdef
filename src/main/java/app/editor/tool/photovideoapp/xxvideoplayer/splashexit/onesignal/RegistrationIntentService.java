/*
 * Reads the OneSignal user id on the service's worker thread and hands it to TokenRegistrar, which
 * posts it to the server and reports back through onResult. If reading the id throws,
 * sentTokenToServer is written as false in the default shared preferences instead.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.onesignal;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.onesignal.OneSignal;

public class RegistrationIntentService extends IntentService implements TokenRegistrar.TokenCallback {

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    private void registerToken(String token) {
        new TokenRegistrar().register(this, token);
    }

    /**
     * TokenRegistrar calls this once with the outcome; either result stops the service.
     */
    public void onResult(boolean tokenRegSuccessful) {
        stopSelf();
    }

    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences =PreferenceManager.getDefaultSharedPreferences(this);

        try {
            String tokenResult = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
            registerToken(tokenResult);
            Log.e("rrb", "onHandleIntent: "+tokenResult );
        } catch (Exception e) {
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }
}
