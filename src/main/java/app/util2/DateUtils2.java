/*
 * Turns epoch timestamps into short Chinese display strings for message-style time labels.
 * formatRelativeTimeString and formatRelativeTime share one flow: render the instant as "yyyy-M-d
 * HH:mm", parse that text back, compare its calendar fields with the current clock, pick a label,
 * and pass the label and hour to addDayPeriodPrefix. The label is empty for today, 昨天 for
 * yesterday, a weekday name within the current week, or month-day otherwise. addDayPeriodPrefix
 * then appends the day-period word and HH:mm. formatTimeAgo builds elapsed-time strings from
 * second-based stamps, and formatTimestamp applies any pattern to milliseconds.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat DATE_MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Accepts epoch time as decimal text: milliseconds, or seconds when the text is exactly 10
     * characters long. Returns null for null or empty input, for text that is not a valid long,
     * and when no branch below produces a label.
     */
    public static String formatRelativeTimeString(String timeString) {
        if (timeString == null || timeString.isEmpty()) {
            return null;
        }
        String retStr = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.CHINA);
        Date date;
        String dateTimeString;
        try {
            // Ten-character input is taken as seconds and scaled to milliseconds by appending
            // three zeros before the value is parsed as a long.
            dateTimeString = timeString.length() == 10 ? (timeString + "000") : timeString;
            // Formatting and then parsing with the same minute pattern drops seconds and
            // milliseconds. The date therefore holds a minute-precise instant, and dateTimeString
            // is kept for its HH:mm tail and its month-day part.
            dateTimeString = format.format(Long.valueOf(dateTimeString));
            date = format.parse(dateTimeString);
        } catch (Exception e) {
            return retStr;
        }
        Date nowDate = new Date();
        // Both calendars use the default time zone and locale, so WEEK_OF_YEAR below follows that
        // locale's first day of the week.
        Calendar calendarTime = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();
        calendarTime.setTime(date);
        calendarNow.setTime(nowDate);
        // Branches are tested in order. A time on the same calendar day gets no label, so 14:05
        // today becomes 下午14:05.
        if (calendarTime.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) && calendarTime.get(Calendar.MONTH) == calendarNow.get(Calendar.MONTH) && calendarTime.get(Calendar.DAY_OF_MONTH) == calendarNow.get(Calendar.DAY_OF_MONTH)) {
            retStr = addDayPeriodPrefix(calendarTime.get(Calendar.HOUR_OF_DAY), dateTimeString, "");
        } else if (calendarTime.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) && (calendarNow.get(Calendar.DAY_OF_YEAR) - calendarTime.get(Calendar.DAY_OF_YEAR)) == 1) {
            retStr = addDayPeriodPrefix(calendarTime.get(Calendar.HOUR_OF_DAY), dateTimeString, "昨天 ");
        } else if (calendarTime.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) && calendarTime.get(Calendar.WEEK_OF_YEAR) == calendarNow.get(Calendar.WEEK_OF_YEAR)) {
            String weekStr = "";
            switch (calendarTime.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    weekStr = "周一 ";
                    break;
                case Calendar.TUESDAY:
                    weekStr = "周二 ";
                    break;
                case Calendar.WEDNESDAY:
                    weekStr = "周三 ";
                    break;
                case Calendar.THURSDAY:
                    weekStr = "周四 ";
                    break;
                case Calendar.FRIDAY:
                    weekStr = "周五 ";
                    break;
                case Calendar.SATURDAY:
                    weekStr = "周六 ";
                    break;
                case Calendar.SUNDAY:
                    weekStr = "周日 ";
                    break;
            }
            retStr = addDayPeriodPrefix(calendarTime.get(Calendar.HOUR_OF_DAY), dateTimeString, weekStr);
        } else {
            // Other times use the month-day text between the year and the first space. With a
            // four-digit year, index 5 is just past "yyyy-", so text of the form yyyy-3-7 14:05
            // yields 3-7 and the result 3-7 下午14:05. If the space is at index 5 or earlier, retStr
            // stays null.
            int index = dateTimeString.indexOf(" ");
            if (index > 5 && dateTimeString.length() > 5) {
                String dateStr = dateTimeString.substring(5, index);
                retStr = addDayPeriodPrefix(calendarTime.get(Calendar.HOUR_OF_DAY), dateTimeString, dateStr + " ");
            }
        }
        return retStr;
    }

    /**
     * Same labelling as formatRelativeTimeString, but it takes milliseconds directly, so there is
     * no seconds scaling and no parsing of caller text. Null comes back only if the reparse throws
     * or the month-day branch finds no usable space.
     */
    public static String formatRelativeTime(long time) {
        String retStr = null;
        // Rendering and reparsing truncates the instant to the minute before the calendar
        // comparison.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.CHINA);
        String timeString = format.format(Long.valueOf(time));
        Date date;
        try {
            date = format.parse(timeString);
        } catch (Exception e) {
            return retStr;
        }
        Date nowDate = new Date();
        Calendar calendarTime = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();
        calendarTime.setTime(date);
        calendarNow.setTime(nowDate);
        if (calendarTime.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) && calendarTime.get(Calendar.MONTH) == calendarNow.get(Calendar.MONTH) && calendarTime.get(Calendar.DAY_OF_MONTH) == calendarNow.get(Calendar.DAY_OF_MONTH)) {
            retStr = addDayPeriodPrefix(calendarTime.get(Calendar.HOUR_OF_DAY), timeString, "");
        } else if (calendarTime.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) && (calendarNow.get(Calendar.DAY_OF_YEAR) - calendarTime.get(Calendar.DAY_OF_YEAR)) == 1) {
            retStr = addDayPeriodPrefix(calendarTime.get(Calendar.HOUR_OF_DAY), timeString, "昨天 ");
        } else if (calendarTime.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) && calendarTime.get(Calendar.WEEK_OF_YEAR) == calendarNow.get(Calendar.WEEK_OF_YEAR)) {
            String weekStr = "";
            switch (calendarTime.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    weekStr = "周一 ";
                    break;
                case Calendar.TUESDAY:
                    weekStr = "周二 ";
                    break;
                case Calendar.WEDNESDAY:
                    weekStr = "周三 ";
                    break;
                case Calendar.THURSDAY:
                    weekStr = "周四 ";
                    break;
                case Calendar.FRIDAY:
                    weekStr = "周五 ";
                    break;
                case Calendar.SATURDAY:
                    weekStr = "周六 ";
                    break;
                case Calendar.SUNDAY:
                    weekStr = "周日 ";
                    break;
            }
            retStr = addDayPeriodPrefix(calendarTime.get(Calendar.HOUR_OF_DAY), timeString, weekStr);
        } else {
            int index = timeString.indexOf(" ");
            if (index > 5 && timeString.length() > 5) {
                String dateStr = timeString.substring(5, index);
                retStr = addDayPeriodPrefix(calendarTime.get(Calendar.HOUR_OF_DAY), timeString, dateStr + " ");
            }
        }
        return retStr;
    }

    /**
     * Takes epoch seconds, not milliseconds. The value is multiplied by 1000 to build the Date,
     * and it is compared with the current time divided by 1000.
     */
    public static String formatTimeAgo(long timestamp) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        Date nowDate = cal.getTime();
        int nowYear = cal.get(Calendar.YEAR);

        cal.clear();
        date = new Date(timestamp * 1000);
        cal.setTime(date);

        // Any stamp from an earlier calendar year returns a full yyyy-MM-dd date before elapsed
        // time is considered.
        if (nowYear > cal.get(Calendar.YEAR)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return format.format(date);
        }

        final int _SECOND = 1;
        final int _MINUTE = 60 * _SECOND;
        final int _HOUR = 60 * _MINUTE;
        final int _DAY = 24 * _HOUR;

        int nowTimestamp = (int) (nowDate.getTime() / 1000);
        int delta = nowTimestamp - (int) timestamp;
        // Stamps at or after the current time are treated as one second old, so they read as 1秒前.
        if (delta <= 0)
            delta = 1;
        // Integer division floors each unit. A delta of 7500 gives days 0, hours 2 and minutes
        // 125, so the result is 2小时前.
        int days = delta / _DAY;
        int hours = delta / _HOUR;
        int minutes = delta / _MINUTE;
        int seconds = delta;

        int timeType = 0; // 4: X天前, 3: X秒前, 2: X分钟前, 1: X小时前, 0: x月x日
        // Elapsed times of seven days or more keep timeType 0 and show only MM-dd, without a year.
        if (days < 7) {
            if (days == 0) {
                if (hours > 0) {
                    timeType = 1; // N小时前
                } else if (minutes > 0) {
                    timeType = 2;
                } else {
                    timeType = 3;
                }
            } else {
                timeType = 4; // N天前
            }
        }

        String dateString = null;
        switch (timeType) {
            case 0:
                SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
                dateString = format.format(date);
                break;
            case 1:
                dateString = hours + "小时前";
                break;
            case 2:
                dateString = minutes + "分钟前";
                break;
            case 3:
                dateString = seconds + "秒前";
                break;
            case 4:
                dateString = days + "天前";
                break;
        }

        return dateString;
    }

    /**
     * Formats epoch milliseconds with the given pattern. If the pattern is rejected or null, the
     * exception is printed and the plain decimal timestamp is returned, so 42 with an invalid
     * pattern gives "42".
     */
    public static String formatTimestamp(long timestamp, String pattern) {
        String formatted = String.valueOf(timestamp);
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            formatted = format.format(Long.valueOf(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatted;
    }

    /**
     * Keeps the text after the first space of hourMinString; with no space, indexOf gives -1 and
     * the whole string is kept. It prefixes dateStr plus a period word chosen by hour: 0–5 凌晨,
     * 6–11 早上, 12 中午, 13–17 下午, 18–23 晚上.
     */
    public static String addDayPeriodPrefix(int hour, String hourMinString, String dateStr) {
        String timeStr = hourMinString.substring(hourMinString.indexOf(" ") + 1);
        if (0 <= hour && hour < 6) {
            timeStr = dateStr + "凌晨" + timeStr;
        } else if (6 <= hour && hour < 12) {
            timeStr = dateStr + "早上" + timeStr;
        } else if (12 <= hour && hour < 13) {
            timeStr = dateStr + "中午" + timeStr;
        } else if (13 <= hour && hour < 18) {
            timeStr = dateStr + "下午" + timeStr;
        } else if (18 <= hour && hour < 24) {
            // Only the evening word carries a leading space, so an empty dateStr with hour 20
            // gives " 晚上20:15" starting with a blank.
            timeStr = dateStr + " 晚上" + timeStr;
        }

        // An hour outside 0–23 matches no branch, and the time text is returned without dateStr.
        return timeStr;
    }
}
