// Stand-in for the Baidu Map SDK's MapView (BaiduLBS_Android; no package registry serves it).
// A FrameLayout usable from layout XML: it holds the BaiduMap, shows its markers as child views and passes
// every touch to the map (touch listener, drags).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.touched(event);
        super.dispatchTouchEvent(event);
        return true;
    }

    /** Nothing is drawn or fetched in the background, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing is drawn or fetched in the background, so there is nothing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
        removeAllViews();
    }
}
