// Stand-in for Google Play services Maps' OnMapReadyCallback (play-services-maps 15.x/16.x; the registries serve
// only the AndroidX releases).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
