// Stand-in for the Baidu Map SDK's Marker (BaiduLBS_Android; no package registry serves it).
// Drawn as an ImageView child of the MapView showing its icon; clicking it reaches the map's marker listener.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.widget.ImageView;
import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    final LatLng position;
    private final Bundle extraInfo;
    final ImageView view;
    private BitmapDescriptor icon;

    Marker(MarkerOptions options, ImageView view) {
        this.position = options.position;
        this.extraInfo = options.extraInfo;
        this.view = view;
        setIcon(options.icon);
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (icon != null) view.setImageResource(icon.resId);
    }
}
