// Stand-in for Google Play services Maps' CameraUpdate (play-services-maps 15.x/16.x; the registries serve only
// the AndroidX releases). Either a whole camera position, or a new centre that keeps zoom, tilt and bearing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng centre;

    CameraUpdate(CameraPosition position, LatLng centre) {
        this.position = position;
        this.centre = centre;
    }

    CameraPosition applyTo(CameraPosition camera) {
        return position != null ? position : new CameraPosition(centre, camera.zoom, camera.tilt, camera.bearing);
    }
}
