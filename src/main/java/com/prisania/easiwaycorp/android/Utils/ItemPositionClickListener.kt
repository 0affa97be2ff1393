/*
 * A callback that reports a click on a view together with an item position.
 */
package com.prisania.easiwaycorp.android.Utils

import android.view.View

interface ItemPositionClickListener {

    fun onItemPositionClick(view: View, position: Int)
}
