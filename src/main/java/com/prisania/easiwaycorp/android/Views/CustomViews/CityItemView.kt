/*
 * Shows one city as a tappable item. The constructors inflate the item layout into this view,
 * setCity stores the city and shows its name, and a click on the view hands that stored city to
 * the registered CityItemClickListener. The listener constructor also sets margins for the item's
 * place in a row. A click does nothing until both setCity and a listener have been set.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.prisania.easiway.ewsharedlibrary.Models.CityItem
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.CityItemClickListener
import kotlinx.android.synthetic.main.city_item_view.view.*

class CityItemView : RelativeLayout, CommonUtils {
    private val context : Context
    private val itemLayout : RelativeLayout
    private var cityClickListener: CityItemClickListener? = null
    private var city: CityItem? = null

    constructor(context : Context) : this(context, null)
    constructor(context : Context, attrs : AttributeSet?) : this(context, attrs,0)
    constructor(context : Context, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflated with attachToRoot false, so the layout comes back unattached, with layout
        // params built from its XML attributes for this RelativeLayout; the addView below then
        // attaches it.
        itemLayout = inflater.inflate(R.layout.city_item_view, this, false) as RelativeLayout

        addView(itemLayout)

        setOnClickListener { v ->
            city?.let {
                cityClickListener?.onCityItemClick(v, it)
            }
        }
    }

    constructor(context : Context, listener: CityItemClickListener, isFirstInRow : Boolean) : this(context) {
        // Copies the params made at inflation, so the margins are changed on a fresh object and
        // then assigned back.
        var itemLayoutParams = RelativeLayout.LayoutParams(itemLayout.layoutParams)

        // Apply layout params
        itemLayoutParams.setMargins(dpToPx(6), 0,0, dpToPx(10))

        // A row's first city loses the 6dp left margin; all keep the 10dp bottom margin.
        if (isFirstInRow) {
            itemLayoutParams.setMargins(0, 0, 0, dpToPx(10))
        }

        // Update layout
        itemLayout.layoutParams = itemLayoutParams
        itemLayout.requestLayout()

        this.setCityClickListener(listener)
    }

    fun setCityClickListener(listener: CityItemClickListener) {
        cityClickListener = listener
    }

    private fun dpToPx(number: Number): Int {
        return toPixels(context, number)
    }

    fun setCity(city: CityItem) {
        this.city = city

        innerCityTV.text = city.getName()
    }
}
