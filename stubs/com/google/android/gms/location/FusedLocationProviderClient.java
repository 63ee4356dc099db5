/* Stand-in for Google Play services' fused location provider (needs the device's Play services):
   forwards the fixes of Android's own LocationManager, GPS and network, to each listener until it is removed. */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();
    private final Map<LocationListener, GoogleApiClient> clients = new HashMap<>();

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.LocationListener forward = listener::onLocationChanged;
        listeners.put(listener, forward);
        clients.put(listener, client);
        // Each provider delivers its own fixes, so one listener hears both GPS and network fixes,
        // unlike Play services' fused provider, which gives one merged stream.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            manager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        clients.remove(listener);
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            ((LocationManager) client.getContext().getSystemService(android.content.Context.LOCATION_SERVICE)).removeUpdates(forward);
        }
    }

    /** Removes each listener asked for through the client, as disconnecting it does. */
    public void removeLocationUpdates(GoogleApiClient client) {
        for (LocationListener listener : new ArrayList<>(listeners.keySet())) {
            if (clients.get(listener) == client) {
                removeLocationUpdates(client, listener);
            }
        }
    }
}
