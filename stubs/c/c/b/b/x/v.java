// Stand-in for the date picker's month pager, part of the app's shrunk copy of material's date
// picker, which no package serves under these names: each page is the day grid of one month.
package c.c.b.b.x;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

public class v extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told of each tap on a day.
     */
    public final g.f e;

    public final s first;

    public final int count;

    public v(g.f listener, s first, int count) {
        this.e = listener;
        this.first = first;
        this.count = count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MaterialCalendarGridView grid = new MaterialCalendarGridView(parent.getContext());
        grid.setNumColumns(first.f);
        grid.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(grid) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MaterialCalendarGridView grid = (MaterialCalendarGridView) holder.itemView;
        Calendar month = a0.c(first.b);
        month.add(Calendar.MONTH, position);
        g<?> calendar = ((g.d) e).this$0;
        grid.setAdapter(new t(new s(month), calendar.Z, calendar.a0));
        grid.setOnItemClickListener(new u(this, grid));
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
