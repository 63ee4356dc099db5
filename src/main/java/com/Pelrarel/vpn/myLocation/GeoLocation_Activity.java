/*
 * Screen that inflates the location_activity layout and binds six text views for city, country,
 * postal code, region, latitude and longitude. onCreate performs only that binding and writes no
 * text itself, so the views show whatever the layout supplies.
 */
package com.Pelrarel.vpn.myLocation;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Pelrarel.vpn.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;

import java.util.List;

public class GeoLocation_Activity extends AppCompatActivity {
    private GoogleApiClient apiClient;
    /**
     * These package-private view fields are assigned only in onCreate, so they stay null until it
     * runs.
     */
    TextView cityView;
    TextView countryView;
    TextView postalView;
    TextView regionView;
    TextView latView;
    TextView lngView;
    Geocoder geocoder;
    List<Address> addresses;
    LocationManager locationManager;

    Location location;

    Double defaultLat = 18.94462;
    Double defaultLng = 72.822278;

    private String placeholderIp="00.000.000.00";

    /**
     * Provides the entry point to the Fused Location Provider API.
     */
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Callback for Location events.
     */
    private LocationCallback locationCallback;

    private String ipAddress = "";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because findViewById searches the content view and would
        // return null for every id before it exists.
        setContentView(R.layout.location_activity);

        cityView=findViewById(R.id.tvCity);
        countryView=findViewById(R.id.tvCountry);
        postalView=findViewById(R.id.tvPostal);
        regionView=findViewById(R.id.tvRegion);
        latView=findViewById(R.id.tvLat);
        lngView=findViewById(R.id.tvLng);

    }
}
