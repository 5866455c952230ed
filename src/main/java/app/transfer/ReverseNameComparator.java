/*
 * Sorts FileItem objects by name in reverse alphabetical order, ignoring case, by negating
 * compareToIgnoreCase.
 */
package app.transfer;

import java.util.Comparator;

public class ReverseNameComparator implements Comparator<FileItem> {
    public ReverseNameComparator(AppListFragment owner) {}

    @Override
    public int compare(FileItem item1, FileItem item2) {
        return (item1.name.compareToIgnoreCase(item2.name) * -1);
    }
}
