/*
 * A Serializable holder for an id, a pickup warning and a nested two-level fare map.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import java.io.Serializable

class FareEstimationModel : Serializable {

    var id: Double? = null
    var PickupWarning: PickupWarningModel? = null
    var fare : Map<String, Map<String, Any?>> ? = null
}
