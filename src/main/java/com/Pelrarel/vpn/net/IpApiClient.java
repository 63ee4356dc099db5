/*
 * Sends GET requests to the backend API through the application's Volley queue and reports the
 * reply to a ResultCallback. request checks connectivity and shows an alert when offline;
 * otherwise it shows a blocking spinner, builds the URL from key and params, and queues a
 * JsonObjectRequest whose listeners dismiss the spinner and forward the outcome. The context must
 * be an Activity, since both listeners cast it to check isDestroyed.
 */
package com.Pelrarel.vpn.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import com.Pelrarel.vpn.MainApplication;

import dmax.dialog.SpotsDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IpApiClient {

    public static final String baseUrl = "http://backend.example/ip-tracer/public/";
    public static final String apiBaseUrl = baseUrl + "api/";
    public static final String getIpPath = "get-ip";



    public static final String speedTestUrl = apiBaseUrl + "speed-test";


    public static final String blacklistCheckPath = "ip-blacklist-check";
    public static final String proxyCheckPath = "proxy-check";


    public static final String privacyPolicyUrl = baseUrl + "privacy-policy";

    public AlertDialog progressDialog;
    public static String defaultTag = "LOGIN";
    public static final String LOG_TAG = "__DATA__";
    public Context context;

    public ResultCallback callback;



    public IpApiClient(Context context) {
        this.context = context;
        // The spinner is non-cancelable, so it blocks the screen until a response listener
        // dismisses it.
        progressDialog = new SpotsDialog.Builder().setContext(context).build();
        progressDialog.setCancelable(false);
    }

    /**
     * progressDialog stays null here, and request builds and queues a request only when
     * progressDialog is set.
     */
    public IpApiClient() {
    }


    public void request(String key, Map<String, String> params, final ResultCallback resultCallback) {

        if (ConnectivityUtil.getConnectivityStatus(context) == ConnectivityUtil.TYPE_NOT_CONNECTED) {
            // When offline only the alert appears; neither onSuccess nor onError is called.
            NoConnectionAlert.show(context);
        }else {

            callback = resultCallback;

            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // A GET sends no body, so the params go into the query.
                String url = apiBaseUrl + key;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each pair is URL-encoded and joined with ? or & depending on whether the URL
                    // already has a query: key get-ip?ip=x with params {a=b} yields
                    // api/get-ip?ip=x&a=b after the base URL.
                    url += (url.contains("?") ? "&" : "?") + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
                }
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                        buildJsonParams(params), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject object) {
                        Log.e(LOG_TAG, object.toString());
                        callback = resultCallback;
                        // A reply for an already destroyed activity is dropped without calling the
                        // callback, so callers never update dead views.
                        if (!((Activity) context).isDestroyed()) {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            callback.onSuccess(object.toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback = resultCallback;
                        // Unlike success, errors reach the callback even after the activity is
                        // destroyed, and before the spinner is dismissed.
                        callback.onError(error.getMessage());
                        error.printStackTrace();
                        VolleyLog.d(LOG_TAG, error.getLocalizedMessage());
                        if (!((Activity) context).isDestroyed()) {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }
                }) {
                };

                MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);

            }
        }

    }

    /**
     * Copies every param into a flat JSON object; a JSONException ends the copy but still returns
     * what was put so far.
     */
    public JSONObject buildJsonParams(Map<String, String> params) {
        JSONObject map = new JSONObject();

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "JSON : " + map.toString());
        return map;
    }


}
