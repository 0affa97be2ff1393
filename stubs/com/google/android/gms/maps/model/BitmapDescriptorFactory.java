// Stand-in for Google Play services Maps' BitmapDescriptorFactory (play-services-maps 15.x/16.x; the registries
// serve only the AndroidX releases).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    /** Null for resource id 0 (what getIdentifier answers for a missing drawable). */
    public static BitmapDescriptor fromResource(int resId) {
        return resId == 0 ? null : new BitmapDescriptor(resId);
    }
}
