// Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric; it lived on Fabric's own repository, which is gone).
package io.fabric.sdk.android;

/**
 * Declares no abstract methods, unlike Fabric's Kit, which requires doInBackground, getIdentifier
 * and getVersion.
 */
public abstract class Kit<Result> {
}
