// Stand-in for the Baidu Map SDK's MapStatusUpdate (BaiduLBS_Android; no package registry serves it).
// Carries a new centre and/or zoom, or bounds, whose zoom is the greatest at which they fit the map view; what it
// leaves out keeps its value.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus status, int width, int height) {
        Float z = zoom;
        if (bounds != null && width > 0 && height > 0) {
            double pixelsPerDegree = Math.min(width / (bounds.northeast.longitude - bounds.southwest.longitude),
                    height / (bounds.northeast.latitude - bounds.southwest.latitude));
            z = (float) Math.min(21, Math.log(pixelsPerDegree * 360 / 256) / Math.log(2));
        }
        return new MapStatus(target != null ? target : status.target, z != null ? z : status.zoom);
    }
}
