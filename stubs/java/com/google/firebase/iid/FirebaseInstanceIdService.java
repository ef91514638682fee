// Stand-in for Firebase Instance ID, which no registry serves: the platform tells this service
// of a new token by an Intent, which is handed to onTokenRefresh.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base service told when the instance token changes. */
public class FirebaseInstanceIdService extends Service {

    private static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Turns an instance-ID-event Intent into a call of onTokenRefresh. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        return START_NOT_STICKY;
    }

    /** Called when the token changes; does nothing unless overridden. */
    public void onTokenRefresh() {
    }
}
