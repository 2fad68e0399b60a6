// Stand-in for Google Maps' Marker: a marker on a GoogleMap stand-in, kept in that map's list of
// markers until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final List<Marker> shownOn;

    public Marker(MarkerOptions options, List<Marker> shownOn) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.shownOn = shownOn;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
