/*
 * Container that shows its enabled state by opacity: full at 1.0 when enabled, 0.3 when disabled.
 * Alpha is set once in the constructor and again on every setEnabled call, so a box disabled in
 * XML or later appears faded.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.prisania.easiwaycommon.Utils.CommonUtils

class TripFieldBoxRelativeLayout : RelativeLayout, CommonUtils {

    constructor(context : Context) : this(context, null)
    constructor(context : Context, attrs : AttributeSet?) : this(context, attrs, 0)
    constructor(context : Context, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {
        updateAlpha()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateAlpha()
    }

    private fun updateAlpha() {
        if (isEnabled()) {
            alpha = 1.0f
        } else {
            alpha = 0.3f
        }
    }

}
