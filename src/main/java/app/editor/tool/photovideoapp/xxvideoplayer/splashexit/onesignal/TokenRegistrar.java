/*
 * Sends a device token to the server with a Volley POST to the developer endpoint under
 * AppConfig.serviceBaseUrl, using app_id and device_token as form parameters. Every outcome
 * reports through onResult on the context, which must implement TokenCallback: success, a false
 * status, bad JSON, a network error, or an exception while queueing. Only a response whose status
 * is true stores the "token" preference.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.onesignal;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;

public class TokenRegistrar {
    /**
     * Set from the context just before each onResult call, not by the caller.
     */
    TokenCallback callback;

    public interface TokenCallback {
        void onResult(boolean registered);
    }

    public void register(final Context context, final String token) {
        try {
            // Each call creates a new request queue.
            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
            String url = AppConfig.serviceBaseUrl + "/JSK/app_buzz_developer";
            queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    try {
                        Log.e("token", "  " + response);
                        // A null or unparseable body counts as failure and reports false.
                        if (response != null) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject != null) {
                                // When status is true, the "token" pref is stored and true is
                                // reported. When status is false, false is reported.
                                if (jsonObject.getBoolean("status")) {
                                    AppConfig.putBooleanPref(context, "token", true);
                                    TokenRegistrar.this.callback = (TokenCallback) context;
                                    TokenRegistrar.this.callback.onResult(true);
                                    return;
                                }
                                TokenRegistrar.this.callback = (TokenCallback) context;
                                TokenRegistrar.this.callback.onResult(false);
                                return;
                            } else {
                                TokenRegistrar.this.callback = (TokenCallback) context;
                                TokenRegistrar.this.callback.onResult(false);
                                return;
                            }
                        }
                        TokenRegistrar.this.callback = (TokenCallback) context;
                        TokenRegistrar.this.callback.onResult(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        TokenRegistrar.this.callback = (TokenCallback) context;
                        TokenRegistrar.this.callback.onResult(false);
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    TokenRegistrar.this.callback = (TokenCallback) context;
                    TokenRegistrar.this.callback.onResult(false);
                }
            }) {
                // Volley sends these as form-encoded body parameters of the POST. app_id carries
                // AppConfig.appVersionCode.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap();
                    params.put("app_id", AppConfig.appVersionCode);
                    params.put("device_token", token);
                    return params;
                }
            });
        } catch (Exception e) {
            // Reached when creating the queue or the request throws. The callback then fires
            // before register returns, not later from Volley.
            e.printStackTrace();
            this.callback = (TokenCallback) context;
            this.callback.onResult(false);
        }
    }
}
