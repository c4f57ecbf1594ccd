/*
 * Turns a server time string into a relative label, choosing the finest bucket that fits by
 * elapsed minutes and by calendar day.
 */
package com.raltetix.news.zsluancheng.util.date;

import android.content.Context;
import android.text.TextUtils;

import com.raltetix.news.zsluancheng.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 发布时间的显示：刚刚、N分钟前、N小时前、昨天 HH:mm、MM-dd HH:mm，往年为 yyyy-MM-dd
 */
public class DateUtil {
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * @param time 服务器时间 yyyy-MM-dd HH:mm:ss，空时返回空串
     * @throws ParseException 时间格式不对
     */
    public static String formatTime(Context context, String time) throws ParseException {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(time);
        // Whole elapsed minutes, truncated; e.g. 90 seconds gives 1.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        // Covers anything less than a minute old, including times later than now, where the
        // difference is negative.
        if (minutes < 1) {
            return context.getString(R.string.just_now);
        }
        if (minutes < 60) {
            return context.getString(R.string.minutes_ago, minutes);
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Hours are shown only while the time is still on today's date, and the hour count is
        // truncated, e.g. 150 minutes shows 2. For example, 22:00 yesterday seen at 01:00 is under
        // a day but falls through to the yesterday label.
        if (minutes < 24 * 60 && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.hours_ago, minutes / 60);
        }
        // Moving now back one day lets a year and day-of-year match detect yesterday, even across
        // a new year.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.yesterday_time, new SimpleDateFormat("HH:mm", Locale.CHINA).format(date));
        }
        // A date in the same year as the shifted day shows month, day and time; any other date
        // shows the full date with no time.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
