/*
 * Orders a DirectoryHolder's current-directory entries by size, smallest first, files before
 * directories; missing entries or two directories fall back to case-insensitive names.
 */
package app.transfer;

import java.io.File;
import java.util.Comparator;

public class SizeComparator implements Comparator {
    public final DirectoryHolder fragment;

    public SizeComparator(DirectoryHolder fragment){
        this.fragment = fragment;
    }

    @Override
    public int compare(Object a, Object b) {
        String entryA = (String) a;
        String entryB = (String) b;
        File fileA = new File(fragment.currentPath + entryA);
        File fileB = new File(fragment.currentPath + entryB);
        // Two existing directories fail this test and go to name order.
        if ((fileA.exists() && fileB.exists()) && (!fileA.isDirectory() || !fileB.isDirectory())) {
            if (!fileA.isDirectory() && !fileB.isDirectory()) return Long.compare(fileA.length(), fileB.length());
            if (fileA.isDirectory()) {
                return 1;
            }
        } else {
            return entryA.compareToIgnoreCase(entryB);
        }
        // Reached only when A is a file and B a directory, so the file sorts first.
        return -1;
    }
}
