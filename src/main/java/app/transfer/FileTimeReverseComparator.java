/*
 * Orders file items newest first by last-modified time, falling back to case-insensitive name
 * order when either path does not exist.
 */
package app.transfer;

import java.io.File;
import java.util.Comparator;

public class FileTimeReverseComparator implements Comparator
{
    public FileTimeReverseComparator(AppListFragment fragment) {}

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2)
    {
        FileItem first = (FileItem) obj;
        FileItem second = (FileItem) obj2;
        File file = new File(first.path);
        File file2 = new File(second.path);
        if (!file.exists() || !file2.exists()) {
            return first.name.compareToIgnoreCase(second.name);
        }
        // Putting the second file's time first reverses the order: times 5 and 9 give a positive
        // result, so the newer item sorts ahead.
        return Long.compare(file2.lastModified(), file.lastModified());
    }
}
