package c.c.b.b.x;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class y extends LinearLayoutManager {

    public y(Context context, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
    }

    @Override
    public void W0(RecyclerView recyclerView, RecyclerView.x state, int position) {
        RecyclerView.w smoothScroller = new b.s.d.o(recyclerView.getContext()) {

            // Fixed scroll speed of 100 ms per inch.
            @Override
            public float g(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, so at 160 dpi this is 100 / 160 = 0.625 ms.
                return 100f / displayMetrics.densityDpi;
            }
        };
        // The target is set before X0 starts the scroll.
        smoothScroller.a = position;
        X0(smoothScroller);
    }
}
