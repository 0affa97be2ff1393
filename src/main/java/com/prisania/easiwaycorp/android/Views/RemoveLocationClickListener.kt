/*
 * Removes its location from the activity's stops when clicked and shows the add-stop button again
 * once fewer than nine remain. It then re-pushes the selected phase so PhaseChangeObserver
 * rebuilds the list, confirm opacity and label.
 */
package com.prisania.easiwaycorp.android.Views

import android.view.View
import android.widget.Button
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiwaycorp.android.R

class RemoveLocationClickListener(val locationInfoModel: LocationInfoModel, val observer: PhaseChangeObserver): View.OnClickListener {
    override fun onClick(view: View) {
        observer.activity.selectedLocations.remove(locationInfoModel)
        if (observer.activity.selectedLocations.size < 9) {
            observer.activity.showView(observer.activity.findViewById<Button>(R.id.addStopBtn))
        }
        observer.activity.phaseSubject.onNext(observer.activity.selectedPhase)
    }

}
