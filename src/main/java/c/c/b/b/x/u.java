/*
 * Handles taps on a calendar grid. Only positions from a() through c() of the grid's t adapter,
 * where getItem gives a day, are handled. The day's time goes to the object enclosing g.d: if its
 * a0.e.f accepts the day, Z.p records it and each entry of X gets Z.l(). The adapters of f0 and,
 * when present, e0 are then notified.
 */
package c.c.b.b.x;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

public class u implements AdapterView.OnItemClickListener {

    public final v c;
    public final MaterialCalendarGridView b;

    public u(v host, MaterialCalendarGridView gridView) {
        this.c = host;
        this.b = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final t adapter = b.getAdapter();
        if (position >= adapter.a() && position <= adapter.c()) {
            g.f listener = c.e;
            // getItem is non-null across this range, so the unboxing to long always has a value.
            long date = b.getAdapter().getItem(position);
            // Day-click handling of the calendar that owns the listener.
            g.d dayClickListener = (g.d) listener;
            if (dayClickListener.this$0.a0.e.f(date)) {
                dayClickListener.this$0.Z.p(date);
                for (Iterator iterator = dayClickListener.this$0.X.iterator(); iterator.hasNext();) {
                    w selectionListener = (w) iterator.next();
                    selectionListener.a(dayClickListener.this$0.Z.l());
                }
                dayClickListener.this$0.f0.getAdapter().notifyDataSetChanged();
                RecyclerView recyclerView = dayClickListener.this$0.e0;
                if (recyclerView != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }
}
