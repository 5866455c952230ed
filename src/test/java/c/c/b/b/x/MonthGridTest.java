/*
 * Hosts a g fragment in a bare activity under Robolectric and drives its first month grid with
 * simulated item clicks. It checks that the shared d_2 selection and each registered listener
 * change only when a tap is accepted. Both listeners are added to X before the fragment is
 * committed. The main looper is idled before the grid is read, so the grid exists by then.
 */
package c.c.b.b.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonthGridTest {

    @Test
    public void aTapOnADaySelectsItAndTellsEveryListenerPaddingAndRefusedDaysChangeNothing() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Calendar fifteenth = a0.f();
        fifteenth.set(Calendar.DAY_OF_MONTH, 15);
        d_2<Long> selection = new d_2<>();
        g<Long> calendar = new g<>(selection, new a_2(new a_2.c(fifteenth.getTimeInMillis())));
        // Two separate lists act as listeners, so the test can show that each one receives the
        // same single value.
        List<Long> first = new ArrayList<>();
        List<Long> second = new ArrayList<>();
        calendar.X.add(first::add);
        calendar.X.add(second::add);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The grid is taken as the first child of f0, so this must come after the commit and the
        // looper idle above.
        MaterialCalendarGridView grid = (MaterialCalendarGridView) calendar.f0.getChildAt(0);
        t month = grid.getAdapter();

        // Position a() - 1 is one cell before a(), and a() + 9 is offset nine from it; neither
        // click may set the selection or reach a listener.
        grid.performItemClick(null, month.a() - 1, 0);
        grid.performItemClick(null, month.a() + 9, 0);
        assertNull(selection.day);
        assertEquals(0, first.size());

        grid.performItemClick(null, month.a() + 19, 0);
        // The item at offset 19 from a() is the value expected in the selection and in both lists,
        // and the final assertion converts it back and finds day 20.
        long twentieth = month.getItem(month.a() + 19);
        assertEquals(Long.valueOf(twentieth), selection.day);
        assertEquals(Arrays.asList(twentieth), first);
        assertEquals(Arrays.asList(twentieth), second);
        assertEquals(20, a0.c(calendarOf(twentieth)).get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Wraps a millisecond time in the Calendar that a0.g() returns, so a day field can be read
     * from it.
     */
    private static Calendar calendarOf(long time) {
        Calendar calendar = a0.g();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
