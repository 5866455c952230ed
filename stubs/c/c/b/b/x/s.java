// Stand-in for the date picker's month, part of the app's shrunk copy of material's date picker,
// which no package serves under these names: one month of a UTC calendar.
package c.c.b.b.x;

import java.util.Calendar;

public class s {

    /**
     * The first day of the month, at midnight UTC.
     */
    public final Calendar b;

    public final int e;

    /**
     * Days in a week.
     */
    public final int f;

    /**
     * Days in this month.
     */
    public final int g;

    public s(Calendar day) {
        b = a0.c(day);
        b.set(Calendar.DAY_OF_MONTH, 1);
        e = b.get(Calendar.YEAR);
        f = b.getMaximum(Calendar.DAY_OF_WEEK);
        g = b.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * This month.
     */
    public static s t() {
        return new s(a0.f());
    }

    /**
     * The cells before day 1: the days from the start of the week to the first of the month.
     */
    public int u() {
        int difference = b.get(Calendar.DAY_OF_WEEK) - b.getFirstDayOfWeek();
        return difference < 0 ? difference + f : difference;
    }
}
