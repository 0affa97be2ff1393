// Stand-in for Fabric (io.fabric.sdk.android:fabric; it lived on Fabric's own repository, which is gone).
// with() starts the kits it is given: it logs each one.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static Fabric singleton;

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) singleton = new Fabric();
        for (Kit kit : kits) Log.i("Fabric", "started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        return singleton;
    }
}
