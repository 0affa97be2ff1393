/*
 * Drawer item with its own selected flag, separate from MaterialDrawer's selection.
 * setItemSelected sets the flag and, like applySelectedStyle, returns the item for chaining. Each
 * bind calls super first, tags the row view with this item and then restyles it. The flag's look
 * is therefore applied after the base styling and again on every rebind of a recycled row.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.View
import com.prisania.easiwaycommon.Utils.CommonUtils
import com.prisania.easiwaycorp.android.R
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem
import kotlinx.android.synthetic.main.drawer_item.view.*

class SelectableDrawerItem(private var mContext: Context) : AbstractBadgeableDrawerItem<SelectableDrawerItem>(), CommonUtils {
    private var selected = false

    fun setItemSelected(itemSelected: Boolean): SelectableDrawerItem {
        this.selected = itemSelected
        return this
    }

    fun applySelectedStyle(view: View?): SelectableDrawerItem {
        if (view != null) {
            // The selected state is styled here. An unselected item gets the normal weight and padding
            // back, which a recycled row may still carry; MaterialDrawer's bind sets the background
            // anew.
            if (this.selected) {
                // Keeps the current typeface family and makes it bold; the unselected branch
                // builds a normal-weight version of the same typeface.
                view.material_drawer_name.setTypeface(view.material_drawer_name.typeface, Typeface.BOLD)
                view.background = mContext.resources.getDrawable(R.drawable.custom_primary_selected)
                // Below API 21 the horizontal padding of the dim view is set to 20 when selected
                // and 16 otherwise, both passed through toPixels.
                if (Build.VERSION.SDK_INT < 21) {
                    view.dim.setPadding(toPixels(mContext, 20), 0,
                            toPixels(mContext, 20), 0)
                }
            } else {
                view.material_drawer_name.setTypeface(Typeface.create(view.material_drawer_name.typeface, Typeface.NORMAL))
                if (Build.VERSION.SDK_INT < 21) {
                    view.dim.setPadding(toPixels(mContext, 16), 0,
                            toPixels(mContext, 16), 0)
                }
            }
        }

        return this
    }

    override fun getLayoutRes(): Int {
        return R.layout.drawer_item
    }

    override fun bindView(viewHolder: AbstractBadgeableDrawerItem.ViewHolder?, payloads: List<Any?>?) {
        super.bindView(viewHolder, payloads)
        if (viewHolder != null) {
            viewHolder.itemView.tag = this
            applySelectedStyle(viewHolder.itemView)
        }
    }
}
