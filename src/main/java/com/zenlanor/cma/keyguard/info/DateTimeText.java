/*
 * Builds the lock screen's clock, weekday and date strings for the current moment, and picks a
 * time-of-day greeting from string-array resources. The greeting keeps static state across calls.
 * Once a greeting is picked for a period, later calls in that period return the same text until a
 * different period is entered. getLastPeriod reports the period last used: -1 before any greeting,
 * 0 for morning, 1 for night.
 */
package com.zenlanor.cma.keyguard.info;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.zenlanor.cma.clauncher.R;

import java.util.Calendar;
import java.util.Random;

public class DateTimeText {
    /**
     * Greeting returned for the current period; it is always written together with lastPeriod.
     */
    private static String lastGreeting;
    private static int lastPeriod = -1;

    public static int getLastPeriod() {
        return lastPeriod;
    }

    /**
     * In 24-hour mode 'k' gives morning hours without a leading zero (9:05), while afternoon hours
     * use 'kk' (13:05). In 12-hour mode, Calendar.HOUR below 10 uses 'h', so 9:05 is not padded to
     * 09:05.
     */
    public static final String formatTime(Context context) {

        long when = System.currentTimeMillis();
        int amPm = (Calendar.getInstance().get(Calendar.AM_PM));

        if (DateFormat.is24HourFormat(context)) {
            if (amPm == Calendar.AM) {
                return DateFormat.format("k:mm", when).toString();
            } else {
                return DateFormat.format("kk:mm", when).toString();
            }
        } else {
            if (Calendar.getInstance().get(Calendar.HOUR) < 10) {
                return DateFormat.format("h:mm", when).toString();
            } else {
                return DateFormat.format("hh:mm", when).toString();
            }
        }
    }

    public static final String formatWeekday(Context context) {
        long when = System.currentTimeMillis();
        return DateUtils.formatDateTime(context, when, DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    public static final String formatDate(Context context) {
        long when = System.currentTimeMillis();
        return DateUtils.formatDateTime(context, when, DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * Returns null outside both windows, for example at 14:00 (minute 840), and leaves lastPeriod
     * unchanged. The bounds are inclusive, so 10:00 (minute 600) still counts as morning.
     */
    public static String getGreeting(Context context) {
        Calendar c = Calendar.getInstance();
        // Minutes since midnight; for example 7:30 gives 7*60+30 = 450, which falls in the morning
        // range.
        int minuteOfDay = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        // 6:00 to 10:00
        if (minuteOfDay >= 360 && minuteOfDay <= 600) {
            String[] ms = context.getResources().getStringArray(R.array.morning_greeting);
            // A random index is drawn on every call but used only when the period changes; the
            // resource array must be non-empty or nextInt throws.
            Random random = new Random();
            int index = random.nextInt(ms.length);
            if (lastPeriod != 0) {
                lastGreeting = ms[index];
                lastPeriod = 0;
                return ms[index];
            } else {
                return lastGreeting;
            }
        // 20:00 to 23:59
        } else if (minuteOfDay >= 1200 && minuteOfDay <= 1439) {
            String[] ms = context.getResources().getStringArray(R.array.night_greeting);
            Random random = new Random();
            int index = random.nextInt(ms.length);
            if (lastPeriod != 1) {
                lastGreeting = ms[index];
                lastPeriod = 1;
                return ms[index];
            } else {
                return lastGreeting;
            }
        }
        return null;
    }
    
}
