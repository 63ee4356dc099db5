/*
 * A WebView whose every constructor passes the incoming context through fixContext before the
 * superclass builds the view, so the same context substitution applies whichever constructor
 * layout inflation or code picks.
 */
package com.Pelrarel.vpn.myLocation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FixedMapView extends WebView {
    public FixedMapView(Context context) {
        // fixContext is static because an argument to super cannot use instance state before the
        // superclass constructor has run.
        super(fixContext(context));
    }

    public FixedMapView(Context context, AttributeSet attrs) {
        super(fixContext(context), attrs);
    }

    public FixedMapView(Context context, AttributeSet attrs, int defStyle) {
        super(fixContext(context), attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixedMapView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(fixContext(context), attrs, defStyle, defStyleRes);
    }


    /**
     * On API 21 to 25, wraps the context in a fresh configuration context
     * before WebView construction; otherwise returns it unchanged.
     * @param context the original context
     * @return the context to use in WebView construction
     */
    private static Context fixContext(Context context) {

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)) {
            // The Configuration passed here is newly constructed, so the view is built on a
            // context derived from it rather than on the caller's own context.
            return context.createConfigurationContext(new Configuration());
        } else {
            return context;
        }
    }

}
