// Stand-in for Google Play services Maps' CameraPosition (play-services-maps 15.x/16.x; the registries serve only
// the AndroidX releases).
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    /**
     * The Maps SDK's constructor throws on a null target or a tilt outside 0..90; this one checks
     * nothing.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
