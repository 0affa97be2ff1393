// Stand-in for the Baidu Map SDK's SDKInitializer (BaiduLBS_Android; no package registry serves it).
// The map and search stand-ins keep no global state, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
