// Stand-in for Firebase Instance ID, which no registry serves: the token is made on this
// device instead of by a server.
package com.google.firebase.iid;

import java.util.UUID;

/** Holds this device's instance token. */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    /** Returns the one instance. */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Returns the token, made once with a random UUID and then kept. */
    public synchronized String getToken() {
        if (token == null) {
            // A local random UUID in this stub, unlike Firebase, whose token comes from its
            // servers.
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
