// Stand-in for Google Play services Places' Place (play-services-places 15.x; no registry serves it).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    String getId();

    LatLng getLatLng();

    CharSequence getName();

    CharSequence getAddress();
}
