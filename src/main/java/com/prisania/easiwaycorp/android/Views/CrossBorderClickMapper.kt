/*
 * Maps each cross-border row click to Unit, dropping its Void value.
 */
package com.prisania.easiwaycorp.android.Views

import rx.functions.Func1

object CrossBorderClickMapper : Func1<Void?, Unit> {
    override fun call(x: Void?) {
    }

}
