/*
 * One process-wide flag, true at start, that setDrawerEnabled overwrites on every call.
 */
package com.prisania.easiwaycommon.Utils

/**
 * Whether the navigation drawer may be opened; NavigationDrawer turns it on again once its delayed
 * close has run.
 */
object DrawerController {

    private var drawerEnabled = true

    fun setDrawerEnabled(enabled: Boolean) {
        drawerEnabled = enabled
    }
}
