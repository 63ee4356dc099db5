/* Stand-in for Google Play services' Marker: a marker on the map stand-in, shown as a line of text. */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public void remove() {
        map.removeMarker(this);
    }

    /**
     * Does nothing here, unlike Google Play services, which opens the marker's info window.
     */
    public void showInfoWindow() {
    }

    @Override
    public String toString() {
        return "marker \"" + title + "\" " + icon + " at " + position;
    }
}
