package app.transfer;

/**
 * Holds a label, a path and a MIME type, all fixed once built.
 */
public class ShareTarget {
    public final String label;
    public final String path;
    public final String mimeType;

    public ShareTarget(String label, String path, String mimeType) {
        this.label = label;
        this.path = path;
        this.mimeType = mimeType;
    }
}
