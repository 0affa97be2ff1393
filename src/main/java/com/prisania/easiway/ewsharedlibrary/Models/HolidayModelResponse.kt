/*
 * A Serializable response that pairs an updated flag with an optional array of holiday entries.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import java.io.Serializable

class HolidayModelResponse: Serializable {
    var updated : Boolean = false
    var data : Array<HolidayInfoModel>? = null
}
