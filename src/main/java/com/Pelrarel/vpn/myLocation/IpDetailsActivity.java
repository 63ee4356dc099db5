/*
 * Screen that fetches details for an IP address and shows them in text views beside a map.
 * onCreate binds the views, starts the map asynchronously, creates the shared markerOptions and
 * fires the IP request. Whichever of onMapReady or the request's success arrives second draws the
 * red IP marker, since both read markerOptions and googleMap. Once the map is ready and permission
 * allows, a Google API client connects and onConnected takes one device location, shown as a
 * magenta marker. Lifecycle calls are forwarded to the MapView.
 */
package com.Pelrarel.vpn.myLocation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.Pelrarel.vpn.R;
import com.Pelrarel.vpn.net.AppPrefs;
import com.Pelrarel.vpn.net.IpAddressUtil;
import com.Pelrarel.vpn.net.IpApiClient;
import com.Pelrarel.vpn.net.ResultCallback;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

import org.json.JSONObject;

public class IpDetailsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    public GoogleMap googleMap;
    private MapView mapView;
    private MarkerOptions markerOptions;
    Location lastLocation;
    LocationRequest locationRequest;
    GoogleApiClient apiClient;
    Marker marker;
    public InterstitialAd interstitialAd=null;


    public LinearLayout mainContentLayout;

    public TextView countryView,stateView,cityView,zipView,latView,
            lngView,ipAddressView,ispView,localIpView,hostView,tldView,asnView,currencyView,languagesView,timeZoneView,
            timeZoneOffsetView,orgView,capitalView,countryCodeView;
    public ImageView flagView;

    private AlertDialog dialog;


    private AdView adView;

    public static boolean isActive = false;




    /**
     * Must run after setContentView, since it looks every view up in activity_ip_details.
     */
    @SuppressLint("WrongConstant")
    private void initViews() {

        // loads map view.
        mapView = findViewById(R.id.mapView);
        ipAddressView = findViewById(R.id.tv_ip_address);
        ispView = findViewById(R.id.tv_isp);
        orgView = findViewById(R.id.tv_org);
        stateView = findViewById(R.id.tv_state);
        cityView = findViewById(R.id.tv_city);
        zipView = findViewById(R.id.tv_zip);
        countryView = findViewById(R.id.tv_country);
        latView = findViewById(R.id.tv_lat);
        lngView = findViewById(R.id.tv_lng);
        localIpView= findViewById(R.id.tv_ip_local);
        hostView= findViewById(R.id.tv_host);
        asnView= findViewById(R.id.tv_asn);
        capitalView = findViewById(R.id.tv_capital);
        tldView= findViewById(R.id.tv_tld);
        countryCodeView= findViewById(R.id.tv_country_code);
        currencyView= findViewById(R.id.tv_currency);
        languagesView= findViewById(R.id.tv_lngs);
        timeZoneView= findViewById(R.id.tv_time_zone);
        timeZoneOffsetView= findViewById(R.id.tv_time_zone_off);

        flagView= findViewById(R.id.img_flag);


        mainContentLayout = findViewById(R.id.ll_main_content);
        // The details block stays hidden until the success path has filled the text fields, so a
        // failed lookup shows no half-empty screen.
        mainContentLayout.setVisibility(View.GONE);
    }

    /**
     * Requests the get-ip endpoint, adding the iph extra as an ip query parameter when present,
     * and fills the views from the data object of the JSON reply.
     */
    private void loadIpDetails(){
        HashMap<String, String> params= new HashMap<String, String>();



        String key= IpApiClient.getIpPath;
        if (getIntent().hasExtra("iph")){

            // With iph=x the key becomes get-ip?ip=x; IpApiClient then joins any further params
            // with & because the key already contains a question mark.
            key=key+"?ip="+getIntent().getStringExtra("iph");


        }



        IpApiClient client = new IpApiClient(this);
        client.request(key, params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                try{
                    JSONObject object = new JSONObject(result);
                    // Only status "1" counts as success; any other value shows the server's msg
                    // field as a toast, and a missing status throws into the outer catch.
                    if (object.getString("status").equals("1")) {
                        JSONObject objData = object.getJSONObject("data");
                        // Coordinates are parsed in their own try, so a malformed latitude or
                        // longitude only skips the marker while the text fields are still filled.
                        try{
                            Double lat = Double.parseDouble(objData.getString("latitude"));
                            Double lng = Double.parseDouble(objData.getString("longitude"));
                            addIpMarker(lat, lng);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // getString throws JSONException for a missing key and never returns null,
                        // so valueOrDash only has to turn an empty string into a dash; one missing
                        // key aborts the remaining fields and ends in the network-error toast.
                        ipAddressView.setText(valueOrDash(objData.getString("ipv4")));
                        ispView.setText(valueOrDash(objData.getString("isp")));
                        orgView.setText(valueOrDash(objData.getString("organization")));
                        stateView.setText(valueOrDash(objData.getString("state_prov")));
                        cityView.setText(valueOrDash(objData.getString("city")));
                        zipView.setText(valueOrDash(objData.getString("zipcode")));
                        latView.setText(valueOrDash(objData.getString("latitude")));
                        lngView.setText(valueOrDash(objData.getString("longitude")));
                        hostView.setText(valueOrDash(objData.getString("hostname")));
                        asnView.setText(valueOrDash(objData.getString("asn")));
                        capitalView.setText(valueOrDash(objData.getString("country_capital")));
                        tldView.setText(valueOrDash(objData.getString("country_tld")));
                        countryCodeView.setText(valueOrDash(objData.getString("calling_code")));
                        currencyView.setText(valueOrDash(objData.getString("currency_code")));
                        languagesView.setText(valueOrDash(objData.getString("languages")));
                        timeZoneView.setText(valueOrDash(objData.getString("time_zone_name")));
                        timeZoneOffsetView.setText(valueOrDash(objData.getString("time_zone_offset")));
                        // Country name and three-letter code are merged through the
                        // home_country_form format string.
                        countryView.setText(String.format(getString(R.string.home_country_form), valueOrDash(objData.getString("country_name")), valueOrDash(objData.getString("country_code3"))));

                        // Reached only after every text field above has been set.
                        mainContentLayout.setVisibility(View.VISIBLE);


                        // The local address comes from the device's Wi-Fi connection, not from the
                        // response.
                        localIpView.setText(IpAddressUtil.getWifiIpAddress(IpDetailsActivity.this));
                        Glide.with(IpDetailsActivity.this).load(objData.getString("country_flag")).into(flagView);




                    } else {
                        Toast.makeText(getApplicationContext(), object.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    // Any JSON or parsing failure in the success path lands here, including a
                    // single missing key after some fields were already set.
                    Toast.makeText(getApplicationContext(), "Network Error, Please try again...", Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void onError(String msg) {
                // Concatenating with an empty string turns a null error message into the text
                // "null" for the toast.
                Toast.makeText(getApplicationContext(),""+msg,Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Position, title and red icon are written to the shared markerOptions first, so onMapReady
     * can replay them when the map was not ready yet.
     */
    public void addIpMarker(Double lat,Double lng){
        // Setting position on the MarkerOptions
        markerOptions.position(new LatLng(lat, lng));
        markerOptions.title("Your IP Location");
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        if (googleMap == null) {
            return; // onMapReady adds it
        }
        // The IP marker is held in a local, so replacing the current-location marker in
        // onLocationChanged never removes it.
        Marker marker = googleMap.addMarker(markerOptions);
        marker.showInfoWindow();
        // Zoom level 4 matches the level onLocationChanged uses, so a later device fix keeps the
        // same zoom.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 4));
    }

    /**
     * Builds a client for the LocationServices API with this activity as connection and failure
     * listener; onConnected runs after connect succeeds, and each call replaces apiClient with a
     * new instance.
     */
    public synchronized void connectApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    public void dismissDialog(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    /**
     * Maps an empty string to "-"; a null argument would throw, which the getString callers cannot
     * pass.
     */
    public String valueOrDash(String str){
        return (str.isEmpty()) ? "-" : str;
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Updates are requested every 1000 ms at balanced power accuracy, but the listener
        // unregisters itself on the first fix, so in practice one location is taken.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Only fine location permission is checked here, so a coarse-only grant requests no
        // updates.
        if (ContextCompat.checkSelfPermission(IpDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    lastLocation = location;
                    // Removing the previous marker keeps at most one current-location marker on
                    // the map.
                    if (marker != null) {
                        marker.remove();
                    }
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MarkerOptions options = new MarkerOptions();
                    options.position(latLng);
                    options.title("Your Current Location");
                    options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
                    // googleMap is set at this point because this class calls connectApiClient
                    // only from onMapReady, after storing the map.
                    marker = googleMap.addMarker(options);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(4));
                    if (apiClient != null) {
                        // this is the anonymous LocationListener, so exactly this registration is
                        // cancelled after the first location.
                        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                    }

                }
            });
        }
    }

    /**
     * Suspension and connection failure are ignored; in those cases no current-location marker
     * appears.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_details);
        // The title uses the ip extra, a different extra from iph, which drives the lookup.
        setTitle(getIntent().getStringExtra("ip"));
        /* Android Facebook Ads*/
        AudienceNetworkAds.initialize(this);
        AppPrefs prefs= new AppPrefs(this);

        initViews();

        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();

        }
        // getMapAsync returns at once; onMapReady may run before or after the IP response, and
        // addIpMarker together with onMapReady covers either order.
        mapView.getMapAsync(this);
        // Creating an instance of MarkerOptions to set position
        markerOptions = new MarkerOptions();
        // markerOptions must already exist here, because the success callback calls addIpMarker,
        // which writes into it.
        loadIpDetails();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView!= null) {
            adView.destroy();
        }
        if (apiClient != null) {
            // apiClient stays null if the map never became ready, or on API 23 and later without
            // fine location permission.
            apiClient.disconnect();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }




    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Below API 23 the client always connects and the my-location layer is enabled when fine
        // or coarse permission is held; from API 23 both steps need fine location permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            connectApiClient();
            if (ContextCompat.checkSelfPermission(IpDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    (ContextCompat.checkSelfPermission(IpDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) != PackageManager.PERMISSION_GRANTED) {
                // This early return also skips the map type, zoom controls and the replay of a
                // pending IP marker.
                return;
            } else {
                this.googleMap.setMyLocationEnabled(true);
            }
        } else {
            if (ContextCompat.checkSelfPermission(IpDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                connectApiClient();
                this.googleMap.setMyLocationEnabled(true);
            }
        }
        try {
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        } catch (Exception e) {
            e.printStackTrace();
        }


        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        // A set position means the IP response arrived before the map, so the marker is drawn now;
        // if the response comes later, addIpMarker draws it itself.
        if (markerOptions.getPosition() != null) {
            addIpMarker(markerOptions.getPosition().latitude, markerOptions.getPosition().longitude);
        }
    }





}
