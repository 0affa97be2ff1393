// Stand-in for the Baidu Map SDK's GeoCodeResult (BaiduLBS_Android; no package registry serves it).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
