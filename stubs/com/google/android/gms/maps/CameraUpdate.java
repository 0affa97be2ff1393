// Stand-in for Google Play services Maps' CameraUpdate (play-services-maps 15.x/16.x; the registries serve only
// the AndroidX releases). Either a whole camera position, or bounds: their centre at the greatest zoom at which
// they fit the map less the padding on each side, keeping tilt and bearing; like the SDK's, a bounds update
// throws when the padding leaves no room.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition applyTo(CameraPosition camera, int width, int height) {
        if (position != null) return position;
        int w = width - 2 * padding, h = height - 2 * padding;
        if (w <= 0 || h <= 0) throw new IllegalStateException("View size is too small after padding is applied.");
        double pixelsPerDegree = Math.min(w / (bounds.northeast.longitude - bounds.southwest.longitude),
                h / (bounds.northeast.latitude - bounds.southwest.latitude));
        float zoom = (float) Math.min(21, Math.log(pixelsPerDegree * 360 / 256) / Math.log(2));
        // The Maps SDK's newLatLngBounds update gives bearing 0 and tilt 0, while this one keeps
        // the current tilt and bearing.
        return new CameraPosition(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2), zoom, camera.tilt, camera.bearing);
    }
}
