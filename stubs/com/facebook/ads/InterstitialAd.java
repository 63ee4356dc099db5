/* Stand-in for Facebook Audience Network's InterstitialAd (an ad service, not rebuilt): shows nothing. */
package com.facebook.ads;

public class InterstitialAd {
    public void destroy() {
    }
}
