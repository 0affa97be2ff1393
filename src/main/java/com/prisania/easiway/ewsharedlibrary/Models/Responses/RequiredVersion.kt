/*
 * Holds two optional version records, last and last_required, both null until set.
 */
package com.prisania.easiway.ewsharedlibrary.Models.Responses

import com.prisania.easiway.ewsharedlibrary.Models.VersionModel

class RequiredVersion() {
    var last: VersionModel? = null
    var last_required: VersionModel? = null
}
