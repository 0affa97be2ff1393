// Stand-in for the Baidu Map SDK's BitmapDescriptor (BaiduLBS_Android; no package registry serves it).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
