/*
 * Prints the stack trace of add-stop click errors; null is ignored.
 */
package com.prisania.easiwaycorp.android.Views

import rx.functions.Action1

object AddStopErrorHandler : Action1<Throwable> {
    override fun call(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

}
