/*
 * Prints the stack trace of search text stream errors; null is ignored.
 */
package com.prisania.easiwaycorp.android.Views

import rx.functions.Action1

object SearchTextErrorHandler : Action1<Throwable> {
    override fun call(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

}
