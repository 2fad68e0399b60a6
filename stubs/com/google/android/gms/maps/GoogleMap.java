// Stand-in for Google Maps' GoogleMap: draws nothing; it keeps the markers added to it and the
// last camera update, and its "my location" is the device's last known location.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final Context context;
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraUpdate camera;
    private boolean myLocationEnabled;

    GoogleMap(Context context) {
        this.context = context.getApplicationContext();
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public final void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    // The newer of the GPS and network last known fixes; null while the my-location layer is off
    // or the device has no fix.
    public final Location getMyLocation() {
        if (!myLocationEnabled) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (gps == null) {
            return network;
        }
        if (network == null || gps.getTime() >= network.getTime()) {
            return gps;
        }
        return network;
    }
}
