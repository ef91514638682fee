/*
 * Schedules a daily repeating alarm that sends a broadcast to AlaramReceiver at 10:00 local time.
 * onStartCommand sets the first trigger to today's 10:00 if that time is not yet past, otherwise
 * to tomorrow's, and repeats it every day. It returns START_STICKY, so the system recreates the
 * service after killing it. onCreate also registers an AlaramReceiver instance with an empty
 * filter, and onDestroy unregisters it.
 */
package com.symedor.appupdateuninstaller.notification.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.symedor.appupdateuninstaller.notification.receiver.AlaramReceiver;

import java.util.Calendar;

public class TimerService extends Service {

    AlarmManager am;
    private BroadcastReceiver alarmReciever;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerNotificationReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // UnRegister the receiver in your onDestroy method.
        unregisterReceiver(alarmReciever);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Request code 0 and flags 0 return the same PendingIntent on each start, so setRepeating
        // replaces the earlier alarm instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0,
                new Intent(this, AlaramReceiver.class), 0);
        am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();

        Calendar nowCalendar = Calendar.getInstance();

        // 10 AM, whichever half of the day the service starts in.
        cal.set(Calendar.HOUR_OF_DAY,10);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,0);

        long selectHoursMs = cal.getTimeInMillis();

        if(selectHoursMs >= nowCalendar.getTimeInMillis()) {
            // RTC uses wall-clock time and does not wake the device; a trigger that falls during
            // sleep is delivered when the device wakes.
            am.setRepeating(AlarmManager.RTC, selectHoursMs, AlarmManager.INTERVAL_DAY,
                    pi);

        }else{
            // E.g. when started at 14:30, today's 10:00 has passed, so the first trigger moves to
            // 10:00 the next day.
            cal.add(Calendar.DATE,1);  // add to next day

            selectHoursMs = cal.getTimeInMillis();
            am.setRepeating(AlarmManager.RTC, selectHoursMs, AlarmManager.INTERVAL_DAY,
                    pi);
        }

        return START_STICKY;
    }

    private void registerNotificationReceiver() {
        alarmReciever = new AlaramReceiver();
        IntentFilter intentFilter = new IntentFilter();
        registerReceiver(alarmReciever, intentFilter);
    }
}
