package com.prisania.easiwaycorp.android.CommonAPI.Utils;

import android.content.Context;

public class AppContextHolder {
    /**
     * Null until some caller assigns it, so readers cannot assume it is set.
     */
    public static Context appContext = null;

    /**
     * The screen last brought to the front (set by BaseActivity.onResume); null once it is gone.
     */
    public static Context activityContext = null;
}
