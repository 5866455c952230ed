// Stand-in for material's month grid, which is package-private there: a GridView whose adapter is
// the month adapter t.
package c.c.b.b.x;

import android.content.Context;
import android.widget.GridView;

public class MaterialCalendarGridView extends GridView {

    public MaterialCalendarGridView(Context context) {
        super(context);
    }

    @Override
    public t getAdapter() {
        return (t) super.getAdapter();
    }
}
