/*
 * Shows one itinerary stop as a row with a name and an address. Every constructor ends in the
 * three-argument one, which inflates the row, attaches it and finds the two text views by tag. The
 * constructor that takes a location also binds it and, for the last stop, removes the row's
 * margins. bind can be called again later to show a different location in the same view.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R

class ItineraryItemView: RelativeLayout, CommonUtils {
	private val context : Context
	private val container : RelativeLayout
	private val nameView: TextView
	private val addressView: TextView

	constructor(_context: Context) : this(_context, null)
	constructor(_context: Context, attrs: AttributeSet?) : this(_context, attrs, 0)
	constructor(_context: Context, locationInfo: LocationInfoModel, isLast: Boolean) : this(_context) {
		bind(locationInfo)

		if (isLast) {
			// The margins set by the layout are replaced with zero on the last item only.
			val param = RelativeLayout.LayoutParams(container.layoutParams)
			param.setMargins(0, 0, 0, 0)
			container.layoutParams = param
			container.requestLayout()
		}
	}

	constructor(_context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(_context, attrs, defStyleAttr) {
		context = _context
		container = ((context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater)
				.inflate(R.layout.itinerary_list_item, this, false) as RelativeLayout
		addView(container)
		// The lookup is by tag, so the layout must carry these exact tag strings. If a tag is
		// missing, the lookup returns null and the cast throws.
		nameView = container.findViewWithTag<View>("itineraryItemName") as TextView
		addressView = container.findViewWithTag<View>("itineraryItemAddress") as TextView
	}

    fun bind(locationInfo : LocationInfoModel){
        nameView.text = locationInfo.name
        addressView.text = locationInfo.address
    }
}
