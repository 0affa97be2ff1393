/*
 * A clickable city cell that inflates its own layout, shows a city name, and reports taps with its
 * position. The four-argument constructor sets the margins and the listener. bind() stores the
 * position that the click handler later reads.
 */
package com.prisania.easiwaycorp.android.Views.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Utils.ItemPositionClickListener

class CityItemView :RelativeLayout, CommonUtils {

    private val context: Context
    private val itemLayout: RelativeLayout
    private var listener: ItemPositionClickListener? = null
    private var position:Int? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflated without attaching so the layout's own params exist and the list constructor can
        // copy and replace them before use.
        itemLayout = inflater.inflate(R.layout.city_item_view, this, false) as RelativeLayout
        addView(itemLayout)

        // Taps before bind() has set a position, or without a listener, are ignored.
        this.setOnClickListener { view ->
            position?.let {
               listener?.onItemPositionClick(view, it)
            }
        }
    }

    /**
     * Chains to the one-argument constructor first, so itemLayout is already inflated and attached
     * when its params are copied here.
     */
    constructor(context: Context, listener: ItemPositionClickListener, firstInRow:Boolean): this(context) {
        val frameParams = RelativeLayout.LayoutParams(itemLayout.layoutParams)
        // By default there is a 6dp left margin and a 10dp bottom margin; the first item of a row
        // drops the left margin.
        frameParams.setMargins(toPixels(6), 0, 0, toPixels(10))

        // The first cell overrides the margins set above. For example, toPixels(10) keeps the
        // bottom gap while the left margin becomes 0.
        if (firstInRow) {
            frameParams.setMargins(0, 0, 0, toPixels(10))
        }

        itemLayout.layoutParams = frameParams
        itemLayout.requestLayout()

        setCityClickListener(listener)
    }

    fun setCityClickListener(listener: ItemPositionClickListener){
        this.listener = listener
    }

    private fun toPixels(dpi: Number): Int {
        return dpToPx(context, dpi)
    }

    /**
     * Looks the TextView up in the inflated child on each call. It must run before a click can
     * report a position.
     */
    fun bind(str:String, position:Int){
        val cityTv = findViewById<TextView>(R.id.innerCityTV)
        cityTv.text = str
        this.position = position
    }
}
