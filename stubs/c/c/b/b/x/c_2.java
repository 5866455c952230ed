// Stand-in for the date picker's calendar style, part of the app's shrunk copy of material's date
// picker, which no package serves under these names: the style of each kind of day.
package c.c.b.b.x;

import android.content.Context;
import android.graphics.Color;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

public class c_2 {

    /**
     * A day that can be chosen.
     */
    public final b_2 a;

    public final b_2 b_4;

    /**
     * Today.
     */
    public final b_2 c_4;

    /**
     * A day that the validator refuses.
     */
    public final b_2 g;

    public c_2(Context context) {
        int primary = MaterialColors.getColor(context, R.attr.colorPrimary, Color.BLUE);
        a = new b_2(Color.BLACK, Color.TRANSPARENT);
        b_4 = new b_2(Color.WHITE, primary);
        c_4 = new b_2(primary, Color.TRANSPARENT);
        g = new b_2(Color.LTGRAY, Color.TRANSPARENT);
    }
}
