/*
 * Converts between epoch milliseconds and day-month-year text in the device's default locale, for
 * example "05 March 2021" for the full-month pattern.
 */
package com.symedor.appupdateuninstaller.utils;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static long parseDate(String date){
        // Returned as 0 when the text doesn't match the pattern.
        long timestamp = 0;
        SimpleDateFormat f = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        try {
            timestamp = f.parse(date).getTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        return timestamp;
    }

    public static String formatDate(long timeStamp){
        String date = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            date = sdf.format(new Date(timeStamp));
        }catch (Exception e){
            e.printStackTrace();
        }
        return date;
    }

    public static String formatShortDate(String timeStamp){
        // The short-month pattern gives text such as "05 Mar 2021"; the input string goes to the
        // Date constructor as it is.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
        return sdf.format(new Date(timeStamp));
    }
}
