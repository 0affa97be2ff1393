/*
 * Enlarges a view's touchable area by a padding on each side, using a TouchDelegate installed on
 * its parent.
 */
package com.prisania.easiwaycorp.android.CommonAPI.Utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchAreaUtil {
    public static void expandTouchArea (final View view, final int padding){
        final View parent = (View)view.getParent();
        // Posted so the hit rectangle is read later on the parent's thread. For example, padding
        // 10 turns (20,30)-(60,70) into (10,20)-(70,80).
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);

                bounds.top -= padding;
                bounds.left -= padding;
                bounds.bottom += padding;
                bounds.right += padding;

                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
