// Stand-in for the Baidu Map SDK's PoiSearch (BaiduLBS_Android; no package registry serves it).
// Its places are the stand-in's own place data, the "places" of standin/server/seed.json. A city search answers its
// listener (posted to the main thread) with those in the city (named in their city or address) whose name or
// address holds the keyword, in any case: each with its id as uid, name, address, city and position, on the first
// page (later pages are empty). A blank keyword is refused.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import standin.server.Store;

public class PoiSearch {
    private static final String[] CITY = {"city", "address", "address_zh_hans", "address_zh_hant"};
    private static final String[] TEXT = {"name", "name_zh_hans", "name_zh_hant", "address", "address_zh_hans", "address_zh_hant"};

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option.keyword == null || option.keyword.trim().isEmpty()) return false;
        List<PoiInfo> found = new ArrayList<>();
        if (option.pageNum == 0) {
            for (JsonElement e : Store.fromSeed().list("places")) {
                JsonObject place = e.getAsJsonObject();
                if (!holds(place, CITY, option.city) || !holds(place, TEXT, option.keyword.trim())) continue;
                PoiInfo poi = new PoiInfo();
                poi.uid = place.get("id").getAsString();
                poi.name = place.get("name").getAsString();
                poi.address = place.get("address").getAsString();
                poi.city = place.get("city").getAsString();
                poi.location = new LatLng(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
                found.add(poi);
            }
        }
        final PoiResult result = new PoiResult(found);
        final OnGetPoiSearchResultListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetPoiResult(result));
        return true;
    }

    /** Releases the search: its listener hears nothing more. */
    public void destroy() {
        listener = null;
    }

    private static boolean holds(JsonObject place, String[] keys, String text) {
        if (text == null) return false;
        for (String key : keys) {
            JsonElement value = place.get(key);
            if (value != null && value.getAsString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }
}
