/*
 * Sorts entry names of a DirectoryHolder's current directory oldest first by modification time; if
 * either file is missing, names compare case-insensitively instead.
 */
package app.transfer;

import java.io.File;
import java.util.Comparator;

public class DateAscComparator implements Comparator {
    public final DirectoryHolder fragment;

    public DateAscComparator(DirectoryHolder fragment){
        this.fragment = fragment;
    }

    @Override
    public int compare(Object a, Object b) {
        String entryA = (String) a;
        String entryB = (String) b;
        // Names are appended to currentPath with no separator, so currentPath must already end
        // with one.
        File fileA = new File(fragment.currentPath + entryA);
        File fileB = new File(fragment.currentPath + entryB);

        if (fileA.exists() && fileB.exists()) {
            return Long.compare(fileA.lastModified(), fileB.lastModified());
        } else {
            return entryA.compareToIgnoreCase(entryB);
        }
    }
}
