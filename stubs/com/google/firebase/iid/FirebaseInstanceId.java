// Stand-in for Firebase Instance ID's FirebaseInstanceId (firebase-iid 17.x; the registries serve only later,
// AndroidX releases without this API). The token is made once per process from a random id.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Always a value here, while the SDK's getToken returns null until a token is available.
     */
    public String getToken() {
        return token;
    }
}
