// Stand-in for Google Play services Maps' LatLng (play-services-maps 15.x/16.x; the registries serve only the
// AndroidX releases).
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Values are stored as given, while the Maps SDK clamps latitude to -90..90 and wraps
     * longitude into -180..180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
