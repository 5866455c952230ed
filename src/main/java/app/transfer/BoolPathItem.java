package app.transfer;

/**
 * The name is fixed once built; the directory flag can change later.
 */
public class BoolPathItem {

    public final String name;
    public boolean directory;

    public BoolPathItem(String name, boolean directory, long size) {
        this.name = name;
        this.directory = directory;
    }
}
