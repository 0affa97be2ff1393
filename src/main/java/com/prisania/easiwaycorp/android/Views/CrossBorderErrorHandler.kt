/*
 * Prints the stack trace of cross-border subscriber errors; null is ignored.
 */
package com.prisania.easiwaycorp.android.Views

import rx.functions.Action1

object CrossBorderErrorHandler : Action1<Throwable> {
    override fun call(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

}
