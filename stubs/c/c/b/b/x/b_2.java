// Stand-in for the date picker's day style, part of the app's shrunk copy of material's date
// picker, which no package serves under these names: the colours of one kind of day.
package c.c.b.b.x;

import android.widget.TextView;

public class b_2 {

    public final int textColor;

    public final int backgroundColor;

    public b_2(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public void b(TextView view) {
        view.setTextColor(textColor);
        view.setBackgroundColor(backgroundColor);
    }
}
