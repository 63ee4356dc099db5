/* Stand-in for Facebook Audience Network (an ad service, not rebuilt): does nothing. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
