/*
 * Keeps the running Application in a static field that onCreate sets, so getInstance returns null
 * before then. It also builds one Volley request queue on the first addToRequestQueue call and
 * reuses it for every later request.
 */
package com.Pelrarel.vpn;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MainApplication extends Application {
    private static MainApplication instance;
    private RequestQueue requestQueue;

    public static synchronized MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            // The queue is built from the application context, so it is not tied to any one
            // activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
