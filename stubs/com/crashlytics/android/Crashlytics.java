// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics; it lived on Fabric's own repository, which is
// gone). Nothing is sent anywhere: exceptions and messages go to the log, tagged with the user set last.
package com.crashlytics.android;

import android.util.Log;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
    private static final String TAG = "Crashlytics";
    private static String userIdentifier, userName, userEmail;

    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal for user " + userIdentifier, throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
        Log.i(TAG, "user id " + identifier);
    }

    public static void setUserName(String name) {
        userName = name;
        Log.i(TAG, "user name " + name + " for user " + userIdentifier);
    }

    public static void setUserEmail(String email) {
        userEmail = email;
        Log.i(TAG, "user email " + email + " for user " + userIdentifier);
    }
}
