// Stand-in for Google Play services Places' PlacePicker (play-services-places 15.x; no registry serves it).
// The picker Intent (action com.google.android.gms.location.places.ui.PICK_PLACE) carries the bounds it was given
// as the double extras "sw_latitude", "sw_longitude", "ne_latitude", "ne_longitude". getPlace reads the place out of
// the result Intent: extras "place_id", "place_name", "place_address" (strings), "place_latitude",
// "place_longitude" (doubles); without a place id there is no place (null).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlacePicker {
    public static Place getPlace(Context context, Intent data) {
        if (data == null || data.getStringExtra("place_id") == null) return null;
        final String id = data.getStringExtra("place_id");
        final String name = data.getStringExtra("place_name");
        final String address = data.getStringExtra("place_address");
        final LatLng latLng = new LatLng(data.getDoubleExtra("place_latitude", 0), data.getDoubleExtra("place_longitude", 0));
        return new Place() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }
        };
    }

    public static class IntentBuilder {
        private LatLngBounds bounds;

        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            this.bounds = bounds;
            return this;
        }

        /**
         * Unlike the Places SDK's build, which declares GooglePlayServicesRepairableException and
         * GooglePlayServicesNotAvailableException, this one declares no checked exception and
         * never checks for Play services.
         */
        public Intent build(Activity activity) {
            Intent intent = new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
            if (bounds != null) {
                intent.putExtra("sw_latitude", bounds.southwest.latitude).putExtra("sw_longitude", bounds.southwest.longitude)
                        .putExtra("ne_latitude", bounds.northeast.latitude).putExtra("ne_longitude", bounds.northeast.longitude);
            }
            return intent;
        }
    }
}
