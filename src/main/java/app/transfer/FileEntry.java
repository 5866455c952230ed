package app.transfer;

/**
 * The name is fixed at creation; selection and modification time can change.
 */
public class FileEntry {
    public final String name;
    public boolean selected;
    public long lastModified;

    public FileEntry(final String name, final boolean selected, final long lastModified) {
        this.name = name;
        this.selected = selected;
        this.lastModified = lastModified;
    }
}
