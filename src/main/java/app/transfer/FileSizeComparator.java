package app.transfer;

import java.io.File;
import java.util.Comparator;

/**
 * Orders FileItem entries by the file at each path, falling back to names.
 */
public class FileSizeComparator implements Comparator {

    public FileSizeComparator(AppListFragment self) {

    }

    @Override
    public int compare(Object left, Object right) {
        FileItem first = (FileItem) left;
        FileItem second = (FileItem) right;
        File path1 = new File(first.path);
        File path2 = new File(second.path);
        // Unless both are folders, folders come first and smaller files before larger ones
        if (path1.exists() && path2.exists() && (!path1.isDirectory() || !path2.isDirectory())) {
            // Two files by size, so a 10-byte file sorts before a 20-byte one.
            if (!path1.isDirectory() && !path2.isDirectory()) return Long.compare(path1.length(), path2.length());
            if (path1.isDirectory()) {
                return -1;
            }

            return 1;
        } else {
            // Reached when either path is missing or both are folders.
            return first.name.compareToIgnoreCase(second.name);
        }
    }
}
