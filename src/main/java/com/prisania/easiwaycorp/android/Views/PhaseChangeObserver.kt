/*
 * Reacts to each value pushed on the activity's phaseSubject by showing one of three panels,
 * resetting search state and setting the nav bar. It rebuilds the stop list with click and remove
 * listeners that push phases back through the same subject. Every call, matched or not, ends by
 * refreshing the add-stop label.
 */
package com.prisania.easiwaycorp.android.Views

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.prisania.easiwaycorp.android.R
import com.prisania.easiwaycorp.android.Views.CustomViews.SelectedLocationView
import rx.functions.Action1

class PhaseChangeObserver(val activity: NewTripItineraryActivity, val clearSearch: () -> Unit): Action1<Int> {

    override fun call(phase: Int?) {
        // Branches compare against the activity's phase fields; null or any other value matches
        // none, and only the label is refreshed.
        when (phase) {
            activity.initialPhase -> {
                // Entering the city grid forgets the chosen city and empties the search before
                // recent places are reloaded.
                activity.selectedCity = null
                clearSearch()
                activity.refreshRecentList()
                activity.showView(activity.findViewById<RelativeLayout>(R.id.cityPhase))
                activity.hideView(activity.findViewById<RelativeLayout>(R.id.searchPhase))
                activity.hideView(activity.findViewById<RelativeLayout>(R.id.selectedPhase))

                activity.refreshSearchViews()
            }
            activity.cityPhase -> {
                activity.findViewById<TextView>(R.id.cityLabelTV)!!.text = activity.selectedCity?.getName() ?: ""
                // The order label is the next stop number: two stops give 3.
                activity.findViewById<TextView>(R.id.orderLabelTV)!!.text = (activity.selectedLocations.size + 1).toString()

                activity.hideView(activity.findViewById<RelativeLayout>(R.id.cityPhase))
                activity.showView(activity.findViewById<RelativeLayout>(R.id.searchPhase))
                activity.hideView(activity.findViewById<RelativeLayout>(R.id.selectedPhase))

                activity.refreshSearchViews()
            }
            activity.selectedPhase -> {
                // Drops any pending edit, so a later pick appends instead of replacing.
                activity.editingLocation = null
                activity.hideKeyboard(activity)
                clearSearch()
                activity.findViewById<LinearLayout>(R.id.selectedListLayout)!!.removeAllViews()

                // The list is rebuilt from scratch on every selected-phase push; each row edits on
                // click and removes through its button.
                activity.selectedLocations.forEachIndexed { index, locationInfoModel ->
                    val selectedLocationView = SelectedLocationView(activity.context, locationInfoModel, index)
                    selectedLocationView.setOnClickListener(LocationItemClickListener(locationInfoModel, this))
                    selectedLocationView.findViewById<View>(R.id.removeLocationBtn)!!.setOnClickListener(RemoveLocationClickListener(locationInfoModel, this))
                    activity.findViewById<LinearLayout>(R.id.selectedListLayout)!!.addView(selectedLocationView)
                }

                // Dimmed with no stops, or with one stop when crossBorderRequired is false; one
                // stop with it true, or two or more stops, gives full opacity.
                if (activity.selectedLocations.size <= 1 && (activity.selectedLocations.size <= 0 || !activity.crossBorderRequired)) {
                    activity.setViewAlphaOff(activity.findViewById<Button>(R.id.confirmBtn), 0.3f)
                } else {
                    activity.setViewAlphaOn(activity.findViewById<Button>(R.id.confirmBtn), 1f)
                }

                activity.hideView(activity.findViewById<RelativeLayout>(R.id.cityPhase))
                activity.hideView(activity.findViewById<RelativeLayout>(R.id.searchPhase))
                activity.showView(activity.findViewById<RelativeLayout>(R.id.selectedPhase))

                activity.refreshAllViews();
            }
        }
        activity.updateAddStopLabel()
    }

}
