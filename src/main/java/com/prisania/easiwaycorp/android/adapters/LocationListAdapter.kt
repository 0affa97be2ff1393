/*
 * Lists places as rows showing name and address, with a map button whose clicks go to an optional
 * LocationInfoClickListener held by the adapter. Rows are inner views, so their click handlers can
 * read the adapter's current listener. getView recycles a SearchLocationListItemView or inflates a
 * new one, then rebinds it from the item at that position.
 */
package com.prisania.easiwaycorp.android.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.adapters.ItemListAdapter
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.LocationInfoClickListener
import com.prisania.easiwaycorp.android.Views.items.BaseItemView
import kotlinx.android.synthetic.main.recent_location_item.view.*

class LocationListAdapter(context: Context): ItemListAdapter<LocationInfoModel>(context), CommonUtils {

    // Null until set. One listener is shared by all rows, and setListener replaces it rather than
    // adding another.
    private var listener: LocationInfoClickListener? = null

    // This is the same as the primary constructor followed by setListener.
    constructor(context: Context, listener: LocationInfoClickListener): this(context){
        setListener(listener)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The cast is safe only because getView never returns any other view type.
        val itemView = if (convertView == null) SearchLocationListItemView(context) else convertView as SearchLocationListItemView

        itemView.bind(getItem(position), position, count)

        return itemView
    }

    fun setListener(listener: LocationInfoClickListener) {
        this.listener = listener
    }

    inner class SearchLocationListItemView(context: Context) : BaseItemView<LocationInfoModel>(context){
        init{
            mInflater.inflate(R.layout.recent_location_item, this)
        }

        fun bind(b: LocationInfoModel?, position: Int, count: Int){
            // A null item skips everything, so the row keeps the text, enabled state and click
            // handler of its earlier item.
            b?.apply {
                // Address and map button are disabled for auto-suggested entries, which carry no
                // position, and enabled for every other entry.
                if(!auto_suggestion) {
                    enableView(addressTV)
                    enableView(locationMapBtn)
                }else {
                    disableView(addressTV)
                    disableView(locationMapBtn)
                }

                // Name and address are set in both cases, so auto-suggested entries still show
                // their address, only disabled.
                nameTV.text = name
                addressTV.text = address
                // The listener is read when the click happens, so a listener set after binding
                // still receives clicks. With no listener, clicks do nothing.
                locationMapBtn.setOnClickListener {
                    // The tapped view and the bound place are passed; the place is the one bound
                    // last, which changes when the row is reused.
                    listener?.onLocationInfoClick(it, this)
                }
            }
        }
    }
}
