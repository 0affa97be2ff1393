// Stand-in for the Baidu Map SDK's OnGetPoiSearchResultListener (BaiduLBS_Android; no package registry serves it).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
