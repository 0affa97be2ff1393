// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory (BaiduLBS_Android; no package registry serves it).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    /** Null for resource id 0 (what getIdentifier answers for a missing drawable). */
    public static BitmapDescriptor fromResource(int resId) {
        return resId == 0 ? null : new BitmapDescriptor(resId);
    }
}
