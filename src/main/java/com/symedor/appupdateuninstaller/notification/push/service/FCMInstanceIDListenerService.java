/*
 * When the Firebase instance ID token is refreshed, requests the current token and discards it;
 * any exception is printed rather than rethrown.
 */
package com.symedor.appupdateuninstaller.notification.push.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        try {
            FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
