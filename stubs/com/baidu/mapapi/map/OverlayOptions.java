// Stand-in for the Baidu Map SDK's OverlayOptions (BaiduLBS_Android; no package registry serves it).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay addTo(BaiduMap map);
}
