/*
 * Shows a searchable list of reimbursement users: getView reuses or creates a
 * ReimburseHistoryUserItemView and binds each item with its position and the total count.
 * getFilter narrows the list from allItems by a name-plus-login match; performFiltering builds the
 * result and publishResults then swaps items and refreshes the list.
 */
package com.prisania.easiwaycorp.android.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import com.prisania.easiway.ewsharedlibrary.Models.ReimburseUserModel
import com.prisania.easiway.ewsharedlibrary.adapters.ItemListAdapter
import com.prisania.easiwaycorp.android.Views.CustomViews.ReimburseHistoryUserItemView

class ReimburseUserListAdapter(mContext: Context): ItemListAdapter<ReimburseUserModel>(mContext), Filterable {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A reused view is cast directly, so only views this adapter created may be handed back.
        val itemView = if (convertView == null) ReimburseHistoryUserItemView(context) else convertView as ReimburseHistoryUserItemView

        itemView.bindUser(getItem(position), position, count)

        return itemView
    }

    override fun getFilter(): Filter {
        return object : Filter(){
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // performFiltering always returns an ArrayList, which this cast relies on.
                items = results?.values as ArrayList<ReimburseUserModel>

                notifyDataSetChanged()
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filtered = ArrayList<ReimburseUserModel>()
                val filterResult = FilterResults()

                // A null or blank query returns a copy of allItems, so the full list is shown
                // again and later additions don't reach both lists.
                if (constraint.isNullOrBlank()){
                    filterResult.count = allItems.size
                    filterResult.values = ArrayList(allItems)
                } else{
                    // Match against name and login with all spaces removed
                    allItems.forEach {
                        // The match is case-sensitive: "Ann Lee" plus "alee" becomes "AnnLeealee",
                        // so the query "nn L" (as "nnL") matches, but "ann" does not.
                        if ((it.name + it.login).replace(" ", "").contains(constraint.toString().replace(" ", "")))
                            filtered.add(it)
                    }

                    filterResult.count = filtered.size
                    filterResult.values = filtered
                }

                return filterResult
            }
        }
    }
}
