/*
 * Draws nothing until start sets a colour and a start time. After that, each onDraw posts the next
 * frame, so the rings keep moving until stop.
 */
package app.transfer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow from the centre in one colour while discovery runs.
 */
public class RippleView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean running;
    public long startTime;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke, converted to pixels.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void start(String colour) {
        paint.setColor(Color.parseColor(colour));
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) return;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Position within a 2000 ms cycle, from 0 to 1. At 500 ms the phase is 0.25, so the rings
        // sit at 0.25, 0.58 and 0.92 of the radius.
        float phase = (SystemClock.uptimeMillis() - startTime) % 2000 / 2000f;
        // Three rings a third of a cycle apart, fading as they grow.
        for (int i = 0; i < 3; i++) {
            float grown = (phase + i / 3f) % 1f;
            // A ring at 0.25 of the radius is drawn at alpha 191.
            paint.setAlpha((int) (255 * (1 - grown)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * grown, paint);
        }
        postInvalidateOnAnimation();
    }
}
