// Stand-in for the date picker's selection, part of the app's shrunk copy of material's date
// picker, which no package serves under these names: a single chosen day.
package c.c.b.b.x;

import java.util.Collection;
import java.util.Collections;

public class d_2<S> {

    public Long day;

    /**
     * The chosen days.
     */
    public Collection<Long> i() {
        return day == null ? Collections.<Long>emptyList() : Collections.singletonList(day);
    }

    public void p(long day) {
        this.day = day;
    }

    /**
     * The selection.
     */
    @SuppressWarnings("unchecked")
    public S l() {
        return (S) day;
    }
}
