/*
 * Base for list item views: a LinearLayout that keeps its Context, an optional bound item, and an
 * inflater subclasses use for their layouts.
 */
package com.prisania.easiwaycorp.android.Views.items

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

open abstract class BaseItemView<T> : LinearLayout {
    lateinit var mContext: Context
    var mItem:T? = null
    val mInflater: LayoutInflater

    constructor(context: Context):super(context) {
        mInflater = LayoutInflater.from(context)
        mContext = context
    }
}
