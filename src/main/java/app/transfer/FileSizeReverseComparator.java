/*
 * Orders FileItems largest file first. If either path is missing or both are directories, the two
 * compare by name, ignoring case. Two non-directories compare by length, descending. Where one is
 * a directory, the file comes first.
 */
package app.transfer;

import java.io.File;
import java.util.Comparator;

public class FileSizeReverseComparator implements Comparator {

    public FileSizeReverseComparator(AppListFragment browser) {}

    @Override
    public int compare(final Object o1, final Object o2) {
        final FileItem f1 = (FileItem)o1;
        final FileItem f2 = (FileItem)o2;

        final File file1 = new File(f1.path);
        final File file2 = new File(f2.path);

        if (!file1.exists() || !file2.exists() ||
                (file1.isDirectory() && file2.isDirectory())) {

            return f1.name.compareToIgnoreCase(f2.name);
        }

        if (!file1.isDirectory() && !file2.isDirectory()) return Long.compare(file2.length(), file1.length());
        return file1.isDirectory() ? 1 : -1;
    }
}
