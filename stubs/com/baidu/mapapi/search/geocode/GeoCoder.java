// Stand-in for the Baidu Map SDK's GeoCoder (BaiduLBS_Android; no package registry serves it).
// There is no address database here: a reverse lookup answers its listener (posted to the main thread) with
// the point it was given, its coordinates as the address, and one place at that point named by them.
// Province, city and district are unknown (empty). A lookup without a point is refused.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import java.util.Collections;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng p = option.location;
        if (p == null) return false;
        String address = String.format(Locale.US, "%.6f,%.6f", p.latitude, p.longitude);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = "";
        detail.city = "";
        detail.district = "";
        PoiInfo poi = new PoiInfo();
        poi.uid = address;
        poi.name = address;
        poi.address = address;
        poi.location = p;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(p, address, detail, Collections.singletonList(poi));
        final OnGetGeoCoderResultListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetReverseGeoCodeResult(result));
        return true;
    }

    /** Releases the geocoder: its listener hears nothing more. */
    public void destroy() {
        listener = null;
    }
}
