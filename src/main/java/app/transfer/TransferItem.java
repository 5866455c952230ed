package app.transfer;

/**
 * One file or folder of a transfer. A folder's path is the folder on the sending phone and its
 * filePaths are the files under it; savedName is the name a received file was saved under.
 */
public class TransferItem {
    public final String name;
    public final String path;
    public final boolean isFolder;
    public final String[] filePaths;
    public final long size;
    public String savedName;
    public int progress;
    public String status = "";

    public TransferItem(String name, String path, boolean isFolder, String[] filePaths, long size) {
        this.name = name;
        this.path = path;
        this.isFolder = isFolder;
        this.filePaths = filePaths;
        this.size = size;
    }
}
