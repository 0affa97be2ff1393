/*
 * Prints the stack trace of search list click errors; null is ignored.
 */
package com.prisania.easiwaycorp.android.Views

import rx.functions.Action1

object SearchItemErrorHandler : Action1<Throwable> {
    override fun call(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

}
