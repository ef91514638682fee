// Stand-in for Firebase Cloud Messaging, which no registry serves: a push message read from
// the extras of the Intent that delivered it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** A push message. */
public class RemoteMessage {

    private static final String TITLE_KEY = "gcm.notification.title";
    private static final String BODY_KEY = "gcm.notification.body";

    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    /** Returns the data payload: every extra whose key does not start with "gcm." or "google.". */
    @SuppressWarnings("deprecation")
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        return data;
    }

    /** Returns the notification part, or null if the message has none. */
    public Notification getNotification() {
        if (!extras.containsKey(TITLE_KEY) && !extras.containsKey(BODY_KEY)) {
            return null;
        }
        // Only the body is kept in this stub, unlike Firebase, whose Notification also offers the
        // title and other fields.
        return new Notification(extras.getString(BODY_KEY));
    }

    /** The notification part of a message. */
    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
