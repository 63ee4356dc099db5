/* Stand-in for Google Play services' LocationServices (needs the device's Play services). */
package com.google.android.gms.location;

public final class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderClient FusedLocationApi = new FusedLocationProviderClient();
}
