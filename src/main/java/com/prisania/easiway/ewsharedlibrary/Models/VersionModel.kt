/*
 * Holds a version string and a required flag, and orders versions by their numeric parts.
 * version_string is lateinit, so both this object and the other one must have it set before
 * compareTo runs. Otherwise reading it throws.
 */
package com.prisania.easiway.ewsharedlibrary.Models

import java.io.Serializable

class VersionModel() : Serializable {

    lateinit public var version_string : String

    var required =false

    constructor(version_string: String) : this() {
        this.version_string = version_string
    }

    // Compares the numeric dot-separated parts in order; non-numeric parts are skipped.
    fun compareTo(other: VersionModel): Int {
        val other_vs = other.version_string
        // Identical strings return 0 before any splitting or parsing.
        if(version_string == other_vs) return 0
        try {
            // "1.2.beta.3" becomes [1, 2, 3], so a version with no numeric parts becomes an empty
            // list.
            val this_comps = version_string.split("\\.".toRegex()).filter{ try { it.toInt(); true } catch (e: Exception) { false } }.map{ it.toInt() }
            val other_comps =  other_vs.split("\\.".toRegex()).filter{ try { it.toInt(); true } catch (e: Exception) { false } }.map{ it.toInt() }

            val loop_count = Math.min(this_comps.size, other_comps.size)
            for (idx in 0..loop_count-1) {
                if (this_comps[idx] > other_comps[idx]) return 1
                if (this_comps[idx] < other_comps[idx]) return -1
            }
            // When the shared parts match, the longer list is greater. "1.2" against "1.2.0" gives
            // -1, and "beta" against "1.0" gives -1.
            return when {
                this_comps.size > other_comps.size -> 1
                this_comps.size < other_comps.size -> -1
                else -> 0
            }
        } catch(e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

}
