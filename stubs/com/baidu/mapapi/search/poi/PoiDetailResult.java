// Stand-in for the Baidu Map SDK's PoiDetailResult (BaiduLBS_Android; no package registry serves it).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
