/* Stand-in for Google Play services' UiSettings: the map stand-in draws no controls. */
package com.google.android.gms.maps;

public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
