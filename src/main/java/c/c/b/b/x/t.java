/*
 * Adapter for a month grid of day cells. Positions before a() are blank, and positions a() through
 * c() map to days 1 to b.g. Each day shows as a numbered TextView with a content description and a
 * style taken from the c_2 held in d. getItem turns a position into that day's time in
 * milliseconds, which getView and the click handler in u both use.
 */
package c.c.b.b.x;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class t extends BaseAdapter {

    public final s b;
    public final a_2 e;
    public c_2 d;
    public final d_2<?> c_4;
    public static final int f = a0.g().getMaximum(Calendar.WEEK_OF_MONTH);

    public t(s month, d_2<?> selector, a_2 constraints) {
        this.b = month;
        this.c_4 = selector;
        this.e = constraints;
    }

    /**
     * Position of day 1: getItem gives day 1 at this position.
     */
    public int a() {
        return b.u();
    }

    /**
     * Position of the last day. With a() of 3 and b.g of 30, this is 32, and getCount is 33.
     */
    public int c() {
        return b.u() + b.g - 1;
    }

    @Override
    public int getCount() {
        final int days = b.g;

        return a() + days;
    }

    @Override
    public Long getItem(final int position) {
        // Leading cells, such as position 2 in the example above, and any position past c() give
        // null.
        if (position < b.u() || position > c()) {
            return null;
        }
        final int dayNumber = position - b.u() + 1;
        final Calendar day = a0.c(b.b);
        day.set(Calendar.DAY_OF_MONTH, dayNumber);
        return day.getTimeInMillis();
    }

    @Override
    public long getItemId(final int position) {
        // Position divided by b.f; with b.f of 7, positions 14 to 20 share id 2.
        return position / b.f;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        // d is built once from the first parent's context and reused for every later cell.
        if (d == null) {
            d = new c_2(context);
        }

        final TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(com.google.android.material.R.layout.mtrl_calendar_day, parent, false));
        final int startPosition = position - a();
        // The hidden cells are exactly the positions where getItem returns null, so they also skip
        // the styling below.
        if (startPosition < 0 || startPosition >= b.g) {
            view.setVisibility(View.GONE);
            view.setEnabled(false);
        } else {
            final int day = startPosition + 1;
            view.setTag(b);
            view.setText(String.valueOf(day));

            final Calendar date = a0.c(b.b);
            date.set(Calendar.DAY_OF_MONTH, day);

            final long time = date.getTimeInMillis();
            final String dayContentDescription;

            // The formatter depends on whether b.e equals s.t().e. On API 24 (N) and later it is
            // a0.b or a0.i; earlier releases use a0.d in both cases.
            if (b.e == s.t().e) {
                final Locale locale = Locale.getDefault();
                dayContentDescription = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? a0.b(locale).format(new Date(time))
                        : a0.d(locale).format(new Date(time));
            } else {
                final Locale locale = Locale.getDefault();
                dayContentDescription = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? a0.i(locale).format(new Date(time))
                        : a0.d(locale).format(new Date(time));
            }
            view.setContentDescription(dayContentDescription);
            view.setVisibility(View.VISIBLE);
            view.setEnabled(true);
        }
        final Long date = getItem(position);
        if (date != null) {
            final b_2 style;
            // When e.e.f(date) is false, the day is disabled and gets style d.g. Otherwise a day
            // counts as selected when a0.a gives the same value for it as for any entry of
            // c_4.i(). The selected style wins over d.c_4, which is used when a0.f() matches the
            // date; d.a is used in every other case.
            if (e.e.f(date)) {
                view.setEnabled(true);
                boolean isSelected = false;
                for (Long item2 : c_4.i()) {
                    if (a0.a(date) == a0.a(item2)) {
                        isSelected = true;
                        break;
                    }
                }
                style = isSelected ? d.b_4 : (a0.f().getTimeInMillis() == date) ? d.c_4 : d.a;
            } else {
                view.setEnabled(false);
                style = d.g;
            }
            style.b(view);
        }

        return view;
    }
}
