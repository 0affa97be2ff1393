package com.prisania.easiwaycommon.Utils

import com.mikepenz.materialdrawer.b_2

class NavigationDrawer : b_2() {

    override fun a() {
        super.a()

        // The drawer is enabled only after the inherited step has run.
        DrawerController.setDrawerEnabled(true)
    }
}
