/*
 * List adapter for YearListItemView rows. Each row gets the year passed at construction and is
 * bound with its item, position and item count.
 */
package com.prisania.easiwaycorp.android.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.prisania.easiway.ewsharedlibrary.Models.YearListModel
import com.prisania.easiway.ewsharedlibrary.adapters.ItemListAdapter
import com.prisania.easiwaycorp.android.Views.CustomViews.YearListItemView

class YearListAdapter: ItemListAdapter<YearListModel> {
    /**
     * Set once by the constructor and handed to each new row view; recycled rows keep the year
     * they were built with.
     */
    private var year: Int = 0


    constructor(c: Context, year: Int) : super(c) {
        this.year = year
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        try {


            // Recycled views are assumed to be YearListItemView, because this adapter only creates
            // that class.
            if (convertView == null) {
                convertView = YearListItemView(context, year)
            } else {
                convertView = convertView as YearListItemView
            }
            convertView.bindYear(getItem(position), position, getCount())
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure in casting or binding is passed on, so the list reports the real error.
            throw e
        }

        return convertView
    }
}
