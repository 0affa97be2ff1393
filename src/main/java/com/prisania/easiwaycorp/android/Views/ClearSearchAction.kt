/*
 * Resets the search panel when invoked: it blanks the search field, empties the search list and
 * switches the header to notice mode, which hides the list.
 */
package com.prisania.easiwaycorp.android.Views

import com.prisania.easiwaycorp.android.R
import com.rengwuxian.materialedittext.MaterialEditText

class ClearSearchAction(val activity: NewTripItineraryActivity): () -> Unit {
    override fun invoke() {
        clearSearchField()
    }

    fun clearSearchField() {
        activity.findViewById<MaterialEditText>(R.id.locationSearchEdit)!!.setText("")

        activity.searchListAdapter.clear()

        activity.applySearchHeader(activity.noticeMode)
    }

}
