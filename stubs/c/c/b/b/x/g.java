// Stand-in for the date picker's calendar fragment, part of the app's shrunk copy of material's
// date picker, which no package serves under these names: a year of months from this one, the
// selection, and the listeners told of it (X).
package c.c.b.b.x;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class g<S> extends x<S> {

    public final d_2<S> Z;

    public final a_2 a0;

    /**
     * The year list; this calendar has none.
     */
    public RecyclerView e0;

    /**
     * The months.
     */
    public RecyclerView f0;

    public g(d_2<S> selector, a_2 constraints) {
        Z = selector;
        a0 = constraints;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        f0 = new RecyclerView(inflater.getContext());
        f0.setLayoutManager(new y(inflater.getContext(), RecyclerView.HORIZONTAL, false));
        f0.setAdapter(new v(new d(this), s.t(), 12));
        return f0;
    }

    /**
     * Told of a tap on a day.
     */
    public interface f {
    }

    public static class d implements f {

        public final g this$0;

        public d(g calendar) {
            this$0 = calendar;
        }
    }
}
