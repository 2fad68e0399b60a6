// Stand-in for Google Maps' BitmapDescriptorFactory: makes marker icons.
package com.google.android.gms.maps.model;

/**
 * Needs no initialized map, unlike the library's factory.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, hue);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, HUE_RED);
    }
}
