/*
 * Maps each confirm click event to Unit, dropping its Void value.
 */
package com.prisania.easiwaycorp.android.Views

import rx.functions.Func1

object ConfirmClickMapper : Func1<Void?, Unit> {
    override fun call(x: Void?) {
    }

}
