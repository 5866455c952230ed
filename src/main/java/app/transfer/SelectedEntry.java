/*
 * Holds one selected item for display: an icon, a name, a path and a kind from ItemType. The icon
 * and type are fixed, while the name and path can change.
 */
package app.transfer;

import android.graphics.drawable.Drawable;

public class SelectedEntry {

    public final Drawable icon;

    public String name;

    public String path;

    public final ItemType type;

    public SelectedEntry(Drawable drawable, String name, String path, ItemType type) {
        icon = drawable;
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public enum ItemType {
        APP,
        FOLDER,
        FILE,
        EXTRA
    }
}
