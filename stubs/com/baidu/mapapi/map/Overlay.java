// Stand-in for the Baidu Map SDK's Overlay (BaiduLBS_Android; no package registry serves it).
package com.baidu.mapapi.map;

public class Overlay {
    Overlay() {
    }
}
