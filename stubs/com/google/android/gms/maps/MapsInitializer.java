/* Stand-in for Google Play services' MapsInitializer: the map stand-in needs no initialising. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static void initialize(Context context) {
    }
}
