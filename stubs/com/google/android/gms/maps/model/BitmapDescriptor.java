// Stand-in for Google Play services Maps' BitmapDescriptor (play-services-maps 15.x/16.x; the registries serve
// only the AndroidX releases).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
