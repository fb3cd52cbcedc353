/*
 * Formats and parses wall-clock times in the pattern "yyyy-MM-dd HH:mm:ss", and turns a count of
 * seconds into h:m:s.
 */
package com.prisavan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String currentTime() {
        // Each call builds a new formatter, so there is no shared SimpleDateFormat instance to
        // guard across threads.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /** Milliseconds from one time to the other ("yyyy-MM-dd HH:mm:ss"); 0 when one is unreadable. */
    public static long millisBetween(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
            // A to one hour after from gives 3600000. If to is earlier, the result is negative.
            return format.parse(to).getTime() - format.parse(from).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 65 gives "00:01:05". */
    public static String formatSeconds(long seconds) {
        // Hours are not wrapped, so 3725 gives "01:02:05" and 90000 gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
