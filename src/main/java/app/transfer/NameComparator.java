/*
 * Orders FileItems by name, ignoring case; the fragment argument is not kept, and non-FileItems
 * throw ClassCastException.
 */
package app.transfer;

import java.util.Comparator;

public class NameComparator implements Comparator {
    @Override
    public int compare(Object o, Object t1) {
        FileItem f1 = (FileItem) o;
        FileItem f2 = (FileItem) t1;
        return f1.name.compareToIgnoreCase(f2.name);
    }

    public NameComparator(AppListFragment fragment) {}
}
