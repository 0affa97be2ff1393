/*
 * Re-enables the drawer through DrawerController after each delayed close has run its base
 * handling.
 */
package com.prisania.easiwaycommon.Utils

import com.mikepenz.materialdrawer.DrawerBuilder

class NavigationDrawer : DrawerBuilder() {

    override fun closeDrawerDelayed() {
        super.closeDrawerDelayed()

        DrawerController.setDrawerEnabled(true)
    }
}
