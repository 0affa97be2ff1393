package com.prisania.easiwaycorp.android.Views.CustomViews

import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R
import com.mikepenz.materialdrawer.d.g_2

class DividerDrawerItem @JvmOverloads constructor(private val removePadding: Boolean = false) : g_2(), CommonUtils {
    override fun a(): Int {
        return R.layout.drawer_divider
    }

    override fun a(holder: g_2.b_2?, payloads: List<Any>?) {
        super.a(holder, null)
        // Zeroes all four paddings after the superclass call, and only when asked and a holder is
        // given.
        if (removePadding && holder != null) {
            holder.a?.setPadding(0, 0, 0, 0)
        }
    }
}
