package app.transfer;

/**
 * The path is fixed at creation; selection and the MediaStore row id can change.
 */
public class FileEntry {
    public final String path;
    public boolean selected;
    public long id;

    public FileEntry(final String path, final boolean selected, final long id) {
        this.path = path;
        this.selected = selected;
        this.id = id;
    }
}
