// Stand-in for Google Play services Maps' Marker (play-services-maps 15.x/16.x; the registries serve only the
// AndroidX releases). GoogleMap.addMarker makes it with the ImageView that shows its icon on the map.
package com.google.android.gms.maps.model;

import android.widget.ImageView;

public final class Marker {
    private final ImageView view;

    public Marker(MarkerOptions options, ImageView view) {
        this.view = view;
        setIcon(options.icon);
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon != null) view.setImageResource(icon.resId);
    }
}
