/*
 * Re-runs loading on the activity it was built with whenever a broadcast arrives, choosing the
 * method by that activity's type; neither the intent nor the receiving context is inspected.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser;

import android.content.Context;
import android.content.Intent;
import android.content.BroadcastReceiver;

import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.ActivityCatwiseMore;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.FinalExitActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.SplashActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {
    Context activityContext;

    public NetworkChangeReceiver() {

    }

    public NetworkChangeReceiver(Context activityContext) {
        this.activityContext = activityContext;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // The no-argument constructor leaves activityContext null, so all three instanceof checks
        // fail and the broadcast is ignored.
        if (activityContext instanceof SplashActivity) {
            ((SplashActivity)activityContext).loadContent();
        } else if (activityContext instanceof ActivityCatwiseMore) {
            ((ActivityCatwiseMore)activityContext).refreshCategories();
        } else if (activityContext instanceof FinalExitActivity) {
            ((FinalExitActivity)activityContext).refreshAll();
        }
    }
}
