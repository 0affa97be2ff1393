/*
 * TextView whose typeface, in each of its three constructors, is replaced by the one from
 * NotoSansTypefaceLoader.getInstance(context), so labels made in code or inflated from XML look
 * the same.
 */
package com.prisania.easiwaycorp.android.CommonAPI.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NotoSansBoldTextView extends TextView {
    public NotoSansBoldTextView(Context context) {
        super(context);
        setTypeface(NotoSansTypefaceLoader.getInstance(context).getTypeface());
    }

    public NotoSansBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(NotoSansTypefaceLoader.getInstance(context).getTypeface());
    }

    public NotoSansBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(NotoSansTypefaceLoader.getInstance(context).getTypeface());
    }
}
