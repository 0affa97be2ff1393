// Stand-in for the ErrorReporter the app names as com.reporting.errors.ErrorReporter (and once as
// com.crash.report.ErrorReporter); no published library has it. Reports go to the log.
package com.reporting.errors;

import android.util.Log;

public final class ErrorReporter {
    public static void report(Throwable throwable) {
        Log.e("ErrorReporter", "reported", throwable);
    }
}
