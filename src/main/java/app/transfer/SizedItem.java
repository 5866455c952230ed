package app.transfer;

/**
 * The name is fixed once built; the directory flag and size can change later.
 */
public class SizedItem {
    public final String name;
    public boolean directory;
    public long size;

    public SizedItem(String name, boolean directory, long size) {
        this.name = name;
        this.directory = directory;
        this.size = size;
    }
}
