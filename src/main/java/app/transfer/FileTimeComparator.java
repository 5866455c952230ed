/*
 * Orders file items by last-modified time, oldest first, when both paths exist on disk; if either
 * is missing, it falls back to case-insensitive name order.
 */
package app.transfer;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator
{
    public FileTimeComparator(AppListFragment app) {}

    public int compare(Object o1, Object o2)
    {
        FileItem f3 = (FileItem)o1;
        FileItem f4 = (FileItem)o2;
        File f1 = new File(f3.path);
        File f2 = new File(f4.path);
        if (f1.exists() && f2.exists())
        {
            return Long.compare(f1.lastModified(), f2.lastModified());
        }
        return f3.name.compareToIgnoreCase(f4.name);
    }
}
