/*
 * Turns incoming Firebase push messages that carry a notification payload into a local
 * notification that opens the splash screen. onMessageReceived stores the data payload's action
 * and id in fields, derives a notification ID from the current time, and builds the channel ID
 * from the package name. sendOtherNotification then reads the notification body and the data
 * payload's description and hands them to SystemUtils.showNotification. Messages without a
 * notification payload produce no notification.
 */
package com.symedor.appupdateuninstaller.notification.push.service;

import android.content.Intent;

import com.symedor.appupdateuninstaller.application.BaseApplication;
import com.symedor.appupdateuninstaller.screens.SplashScreen;
import com.symedor.appupdateuninstaller.utils.SystemUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class FCMIntentService extends FirebaseMessagingService {
    public int NOTIFICATION_ID = 0;
    String action = "";
    String channelId = null;
    public long id;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null) {
            channelId = getPackageName().concat("PUSH");
            Map<String, String> data = remoteMessage.getData();

            action = data.get("action");
            try {
                // A missing or non-numeric id makes Long.parseLong throw NumberFormatException,
                // which leaves id at its previous value.
                id = Long.parseLong(data.get("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                // Seconds since the epoch modulo Integer.MAX_VALUE, so messages in different
                // seconds get different IDs; e.g. 1,700,000,000,000 ms gives 1,700,000,000.
                NOTIFICATION_ID = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
            } catch (Exception e) {
                e.printStackTrace();
                NOTIFICATION_ID = new Random().nextInt(8999) + 10;
            }
            sendOtherNotification(data, remoteMessage);
        }
    }

    private void sendOtherNotification(Map<String, String> data, RemoteMessage remoteMessage) {
        Intent intent = null;
        if(remoteMessage.getNotification()!=null) {
            String message = remoteMessage.getNotification().getBody();
            boolean isAppOpen = true;
            try {
                // Reading the static flag is guarded so a class-loading failure falls back to
                // treating the app as open.
                isAppOpen = BaseApplication.isAppOpen;
            } catch (ExceptionInInitializerError | Exception | NoClassDefFoundError e) {
                e.printStackTrace();
            }
            String description = data.get("description");
            if (isAppOpen) {
                intent = new Intent(getApplicationContext(), SplashScreen.class);
            }
            // When the app is not open, the notification opens the splash screen too, which
            // starts the app.
            intent = intent == null ? new Intent(getApplicationContext(), SplashScreen.class) : intent;
            SystemUtils.showNotification(this, channelId, NOTIFICATION_ID, message, description, intent);
        }
    }


}
