/*
 * Prints the stack trace of recent list click errors; null is ignored.
 */
package com.prisania.easiwaycorp.android.Views

import rx.functions.Action1

object RecentItemErrorHandler : Action1<Throwable> {
    override fun call(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

}
