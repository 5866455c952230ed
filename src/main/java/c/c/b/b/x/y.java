/*
 * LinearLayoutManager whose smooth scrolls run at a speed fixed per inch, so the same distance on
 * screen takes the same time at any screen density.
 */
package c.c.b.b.x;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class y extends LinearLayoutManager {

    public y(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            // Fixed scroll speed of 100 ms per inch.
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At 160 dpi this gives 0.625 ms per pixel, so 480 pixels (3 inches) take about
                // 300 ms; at 480 dpi the same 3 inches span 1440 pixels and still take 300 ms.
                return 100f / displayMetrics.densityDpi;
            }
        };
        // The target is set before startSmoothScroll starts the scroll.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
