// Stand-in for the Baidu Map SDK's MapStatusUpdateFactory (BaiduLBS_Android; no package registry serves it).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target, null, null);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom, null);
    }

    /** Centres on the bounds and fits them to the map; missing bounds (or an empty box) leave the status as it is. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        if (bounds == null || bounds.northeast == null) return new MapStatusUpdate(null, null, null);
        return new MapStatusUpdate(new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                (bounds.northeast.longitude + bounds.southwest.longitude) / 2), null, bounds);
    }
}
