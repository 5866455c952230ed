package app.transfer;

/**
 * The path is fixed once built; the selected flag and the MediaStore row id can change later.
 */
public class SizedItem {
    public final String path;
    public boolean selected;
    public long id;

    public SizedItem(String path, boolean selected, long id) {
        this.path = path;
        this.selected = selected;
        this.id = id;
    }
}
