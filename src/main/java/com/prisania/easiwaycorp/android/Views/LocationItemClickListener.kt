package com.prisania.easiwaycorp.android.Views

import android.view.View
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel

/** Click listener for a selected location view: marks the location for editing and returns to the initial phase */

class LocationItemClickListener(val locationInfoModel: LocationInfoModel, val observer: PhaseChangeObserver): View.OnClickListener {
    override fun onClick(view: View) {
        // Set before the phase change. The city picker keeps it, so the next pick replaces this
        // stop.
        observer.activity.editingLocation = locationInfoModel
        observer.activity.phaseSubject.onNext(observer.activity.initialPhase)
    }

}
