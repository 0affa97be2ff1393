package com.prisania.easiwaycorp.android.CommonAPI.Utils;

import android.content.Context;

public class AppContextHolder {
    /**
     * Null until some caller assigns it, so readers cannot assume it is set.
     */
    public static Context appContext = null;
}
