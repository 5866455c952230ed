package app.transfer;

/**
 * The path is fixed once built; the selected flag can change later.
 */
public class BoolPathItem {

    public final String path;
    public boolean selected;

    public BoolPathItem(String path, boolean selected, long id) {
        this.path = path;
        this.selected = selected;
    }
}
