// Stand-in for the Baidu Map SDK's PoiSearch (BaiduLBS_Android; no package registry serves it).
// There is no place database here: a city search answers its listener (posted to the main thread) with one
// place made from what was asked - named by the keyword, in the city, with an id derived from both - on the
// first page (later pages are empty). Its position is unknown, so it is 0,0. A blank keyword is refused.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PoiSearch {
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
            PoiInfo poi = new PoiInfo();
            poi.uid = UUID.nameUUIDFromBytes((option.city + "|" + option.keyword).getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "").substring(0, 24);
            poi.name = option.keyword;
            poi.address = option.city == null ? option.keyword : option.city + option.keyword;
            poi.city = option.city;
            poi.location = new LatLng(0, 0);
            found.add(poi);
        }
        final PoiResult result = new PoiResult(found);
        final OnGetPoiSearchResultListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetPoiResult(result));
        return true;
    }
}
