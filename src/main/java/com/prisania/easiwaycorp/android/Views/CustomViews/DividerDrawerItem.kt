/*
 * Divider item for the drawer that uses the app's own divider layout and, when built with
 * removePadding true, clears all padding from the row after the base class has bound it.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R
import com.mikepenz.materialdrawer.model.DividerDrawerItem as MDDividerDrawerItem

class DividerDrawerItem @JvmOverloads constructor(private val removePadding: Boolean = false) : MDDividerDrawerItem(), CommonUtils {
    override fun getLayoutRes(): Int {
        return R.layout.drawer_divider
    }

    override fun bindView(holder: MDDividerDrawerItem.ViewHolder?, payloads: List<Any?>?) {
        super.bindView(holder, null)
        if (removePadding && holder != null) {
            holder.itemView?.setPadding(0, 0, 0, 0)
        }
    }
}
