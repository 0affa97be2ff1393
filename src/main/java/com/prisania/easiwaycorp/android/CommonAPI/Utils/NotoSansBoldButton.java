/*
 * Button whose typeface, in each of its three constructors, is replaced by the one from
 * NotoSansTypefaceLoader.getInstance(context), so buttons made in code or inflated from XML look
 * the same.
 */
package com.prisania.easiwaycorp.android.CommonAPI.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class NotoSansBoldButton extends Button {
    public NotoSansBoldButton(Context context) {
        super(context);
        setTypeface(NotoSansTypefaceLoader.getInstance(context).getTypeface());
    }

    public NotoSansBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(NotoSansTypefaceLoader.getInstance(context).getTypeface());
    }

    public NotoSansBoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(NotoSansTypefaceLoader.getInstance(context).getTypeface());
    }
}
