// Stand-in for Ping++'s Pingpp (com.pingxx:pingpp-android; no registry serves it).
// The request code is one the app's own request codes (their enum ordinals 0-5) never take.
package com.pingplusplus.android;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 241;
}
