/* Stand-in for Facebook Audience Network's AdView (an ad service, not rebuilt): shows nothing. */
package com.facebook.ads;

public class AdView {
    public void destroy() {
    }
}
