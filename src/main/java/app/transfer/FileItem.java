/*
 * Holds a file's name, path and icon, fixed at construction; only the selected flag changes, and
 * it starts false.
 */
package app.transfer;

import android.graphics.drawable.Drawable;

public class FileItem {
    public final String name;

    public final String path;

    public final Drawable icon;

    public boolean selected;

    public FileItem(String name, String path, Drawable icon) {
        this.name = name;
        this.path = path;
        this.icon = icon;
        selected = false;
    }
}
