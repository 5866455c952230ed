/*
 * Mutable row data with checked and enabled flags, text and icon.
 */
package app.transfer;

import android.graphics.drawable.Drawable;

public class ListItem {
    public boolean checked;

    public String info;

    public String name;

    public Drawable icon;

    public boolean enabled;
}
