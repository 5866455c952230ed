// Stand-in for the date picker's UTC date helpers, part of the app's shrunk copy of material's
// date picker, which no package serves under these names.
package c.c.b.b.x;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class a0 {

    /**
     * An empty calendar in UTC.
     */
    public static Calendar g() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        return calendar;
    }

    /**
     * The day of the given calendar, at midnight UTC.
     */
    public static Calendar c(Calendar day) {
        Calendar copy = g();
        copy.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return copy;
    }

    /**
     * Today, at midnight UTC.
     */
    public static Calendar f() {
        return c(Calendar.getInstance());
    }

    /**
     * The UTC day of the given time, at midnight.
     */
    public static long a(long time) {
        Calendar calendar = g();
        calendar.setTimeInMillis(time);
        return c(calendar).getTimeInMillis();
    }

    /**
     * Month, weekday and day, as "Monday, March 4".
     */
    public static DateFormat b(Locale locale) {
        return format("MMMMEEEEd", locale);
    }

    /**
     * Year, month, weekday and day.
     */
    public static DateFormat i(Locale locale) {
        return format("yMMMMEEEEd", locale);
    }

    public static DateFormat d(Locale locale) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static DateFormat format(String skeleton, Locale locale) {
        DateFormat format = new SimpleDateFormat(
                android.text.format.DateFormat.getBestDateTimePattern(locale, skeleton), locale);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
