/*
 * A Serializable holiday entry with five language-suffixed names and start and end dates stored as
 * strings; every field defaults to an empty string.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import java.io.Serializable

class HolidayInfoModel: Serializable{
    //holiday info
    var name_en = ""
    var name_zh_hans = ""
    var name_zh_hant = ""
    var name_ko = ""
    var name_ja = ""


    var start_date_str = ""
    var end_date_str = ""
}
